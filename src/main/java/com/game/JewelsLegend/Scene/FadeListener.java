/*
 * Records fade completions in CCGlobal flags: each completion sets its own flag and clears the
 * other, and a completed fade-out also closes text slots 0 and 1.
 */
package com.game.JewelsLegend.Scene;

import com.game.JewelsLegend.Data.CCGlobal;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

class FadeListener implements OnActionCompleted
{

	final CCMain mainScene;

	FadeListener( CCMain mainScene )
	{
		this.mainScene = mainScene;
	}

	@Override
	public void fadeInCompleted()
	{
		CCGlobal.fadeInDone = true;
		CCGlobal.fadeOutDone = false;
	}

	@Override
	public void fadeOutCompleted()
	{
		CCGlobal.fadeOutDone = true;
		CCGlobal.fadeInDone = false;
		Gbd.canvas.closeText( 0 );
		Gbd.canvas.closeText( 1 );
	}

}
