// Stand-in for SK's licence (ARM) plug-in: the listener its ArmManager reports to.
package com.skt.arm;

public interface ArmListener {

	void onArmResult();

}
