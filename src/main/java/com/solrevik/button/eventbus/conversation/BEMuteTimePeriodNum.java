/*
 * Event carrying one integer, read back through getMuteTimePeriodNum.
 */
package com.solrevik.button.eventbus.conversation;

public class BEMuteTimePeriodNum {
	
	private int num;
	
	public BEMuteTimePeriodNum(int num) {	
		this.num = num;
	}

	public int getMuteTimePeriodNum() {
		return num;
	}
	
	
	
	

}
