/*
 * An animation listener whose callbacks all do nothing; it keeps the HodoADView it was created
 * for.
 */
package com.alteto;

import android.view.animation.Animation;

final class EmptyAnimationListener implements Animation.AnimationListener {
	EmptyAnimationListener(HodoADView hodoADView) {
		this.hodoADView=hodoADView;
	}
	final HodoADView hodoADView;
	public final void onAnimationEnd(Animation arg0) {

	}

	public final void onAnimationRepeat(Animation arg0) {

	}

	public final void onAnimationStart(Animation arg0) {

	}

}
