package com.rabbit.gbd.graphics.action;

/**
 * Stand-in for the engine's listener of finished screen actions.
 */
public interface OnActionCompleted {
	void fadeInCompleted();

	void fadeOutCompleted();
}
