package com.ixdavo.v700;

/**
 * One room of smart_conf.
 */
public class __zone {
	/** 1 on, 0 off */
	public int state = 0;

	__zone(smart_conf conf) {
	}
}
