/*
 * Wraps an already-inflated menu container so it works as a drop-down panel with five buttons. The
 * constructor looks up the buttons inside the container, registers this object as their click
 * handler and collapses the panel. Each click is forwarded to one OndropDownButtonListener
 * callback, but only after setOnbuttonListener has been called. showMenu, hideMenu and
 * showHideMenu change the container's visibility and attach a vertical scale animation. Building
 * that animation also updates the openClose flag.
 */
package com.Garbemex.database;

import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.Garbemex.PhotoZipperLock.R;

public class DropDown implements View.OnClickListener {
	
	public TextView invite_friends_textview,moreapps_textview,rate_us_textview,facebook_textview,delete_text;
	public View rateus, moreapp,facebooklike,invitefriends,delete_view,tempo;
	/**
	 * Set to "open" by MenuDownAnim and to "close" by MenuUpAnim. If the container starts out
	 * hidden, the constructor's hideMenu does nothing and the default "close" stays.
	 */
	public String openClose="close";// open
	public View myViewContain;
	private OndropDownButtonListener buttonlistener;
	
	public interface OndropDownButtonListener {
		void onRateUsClick();

		void onFblikeClick();

		void onMoreAppClick();

		void onInviteFriendsClick();
		void onDeleteClick();
	}

	public void setOnbuttonListener(OndropDownButtonListener ondropDownButtonListener) {
		buttonlistener = ondropDownButtonListener;
	}

	/**
	 * myViewContain must be assigned before setbuttons, because every lookup searches inside it.
	 * hideMenu then collapses a container that begins visible.
	 */
	public DropDown(Context mContexts, View myViewContains) {
		myViewContain = myViewContains;
		setbuttons();
		hideMenu();
	}

	public void setOpenClose(String openclose) {

		openClose = openclose;

	}

	public String getOpenClose() {

		return openClose;

	}

	private void setbuttons() {

		rateus = myViewContain.findViewById(R.id.rateus);
		moreapp = myViewContain.findViewById(R.id.moreapp);
		facebooklike = myViewContain.findViewById(R.id.facebooklike);
		invitefriends = myViewContain.findViewById(R.id.invitefriends);
		delete_view = myViewContain.findViewById(R.id.delete_view);
		tempo = myViewContain.findViewById(R.id.tempo);
		
		invite_friends_textview = (TextView)myViewContain.findViewById(R.id.invite_friends_textview);
		moreapps_textview = (TextView)myViewContain.findViewById(R.id.moreapps_textview);
		rate_us_textview = (TextView)myViewContain.findViewById(R.id.rate_us_textview);
		facebook_textview = (TextView)myViewContain.findViewById(R.id.facebook_textview);
		delete_text = (TextView)myViewContain.findViewById(R.id.delete_text);
		
		
		
		// Only these five views forward clicks; tempo and the text views get no listener.
		rateus.setOnClickListener(this);
		facebooklike.setOnClickListener(this);
		moreapp.setOnClickListener(this);
		invitefriends.setOnClickListener(this);
		delete_view.setOnClickListener(this);
		
		

	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before setOnbuttonListener are ignored. The clicked view is matched
		// by reference against the stored fields.
		if (buttonlistener != null) {
			if (v == rateus) {
				buttonlistener.onRateUsClick();
			} else if (v == facebooklike) {
				buttonlistener.onFblikeClick();
			} else if (v == moreapp) {
				buttonlistener.onMoreAppClick();
			} else if (v == invitefriends) {
				buttonlistener.onInviteFriendsClick();
			}else if (v == delete_view) {
				buttonlistener.onDeleteClick();
			}
		
		}

	}

	/**
	 * Toggles the panel: a visible container is collapsed with the up animation, and a hidden or
	 * invisible one is expanded with the down animation.
	 */
	public void showHideMenu() {
		if (myViewContain.getVisibility() == View.VISIBLE) {
			myViewContain.setVisibility(View.GONE);
			// The animation is created after the visibility change, and creating it also sets
			// openClose as a side effect.
			myViewContain.setAnimation(MenuUpAnim());
		} else {
			myViewContain.setVisibility(View.VISIBLE);
			myViewContain.setAnimation(MenuDownAnim());
		}
	}

	public void showMenu() {
		if (myViewContain.getVisibility() != View.VISIBLE) {
			myViewContain.setVisibility(View.VISIBLE);
			myViewContain.setAnimation(MenuDownAnim());
		}
	}

	public void hideMenu() {
		if (myViewContain.getVisibility() == View.VISIBLE) {
			myViewContain.setVisibility(View.GONE);
			myViewContain.setAnimation(MenuUpAnim());
		}
	}

	public ScaleAnimation MenuDownAnim() {
		setOpenClose("open");
		// X stays at full size while Y grows from 0 to 1, so the panel unrolls vertically over 500
		// ms.
		ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f);
		anim.setDuration(500);
		return anim;
	}

	public ScaleAnimation MenuUpAnim() {
		setOpenClose("close");
		// This is the reverse of MenuDownAnim: Y shrinks from 1 to 0 over 500 ms.
		ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0);
		anim.setDuration(500);
		return anim;
	}

}
