/*
 * Shows a four-digit PIN pad over the lock screen and finishes itself once the typed digits equal
 * the PIN stored in AppSetting. On a normal start, onCreate loads the stored setting and wires the
 * twelve keypad views to onClick. It also disables the system keyguard, locks the home button
 * through LockscreenUtils, starts LockscreenService and watches call state so that a ringing call
 * releases the home lock. Each digit key goes to enter_digit, which fills one masked field per
 * press and checks the PIN on the fourth press, while delete steps back one field. An intent whose
 * kill extra is 1 instead re-enables the keyguard and releases the home lock.
 */
package com.Garbemex.PhotoZipperLock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Britevan.ratesessions.AppSetting;
import com.Britevan.ratesessions.SettingDataManger;
import com.Garbemex.PhotoZipperLock.utils.LockscreenService;
import com.Garbemex.PhotoZipperLock.utils.LockscreenUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PasswordActivity extends Activity implements View.OnClickListener,
		LockscreenUtils.OnLockStatusChangedListener{

	
	private LockscreenUtils mLockscreenUtils ;
	private StateListener phoneStateListener;
	
	
	
	private EditText password_check_edittext;
	private EditText password_check_edittext2;
	private EditText password_check_edittext3;
	private EditText password_check_edittext4;
	
	private Button one_number;
	private Button  two_number;
	private Button three_number;
	private Button  four_number;
	private Button five_number;
	private Button  six_number;
	private Button seven_number;
	private Button eight_number;
	private Button nine_number;
	private Button zero_number;
	
	private View exit_number;
	private View delete_number ;
	
	private SettingDataManger datamanger;
	private AppSetting appsetting;
	
	private StringBuilder string_builder;
	
	private Context mContext;

	@Override
	public void onAttachedToWindow() {

		// The window is first given the keyguard dialog type so the flags below apply to a window
		// shown and dismissing over the lock screen.
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);

		this.getWindow().addFlags(

		WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
		WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
		WindowManager.LayoutParams.FLAG_FULLSCREEN);


		// This second setType replaces the type set above before super attaches the window, so
		// TYPE_KEYGUARD is the type the window keeps.
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);

		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_frament_layout);
		
		AdView adview = (AdView)findViewById(R.id.adview);
		AdRequest adrequest = new AdRequest.Builder().build();
		adview.loadAd(adrequest);

		mContext = PasswordActivity.this;

		objects_creations();
		// setonclick_listners must run after find_viewByIds, because it registers the listener on
		// the fields that this call fills.
		find_viewByIds();
		setonclick_listners();
		
		
		

		mLockscreenUtils = new LockscreenUtils();
		
		// Release mode: no service is started and no call listener is made, so phoneStateListener
		// stays null and onDestroy skips unregistering it.
		if (getIntent() != null && getIntent().hasExtra("kill")
				&& getIntent().getExtras().getInt("kill") == 1) {
			
			enableKeyguard();
			unlockHomeButton();
				
			
			
		} else {
			
			// An exception in any step skips the steps after it and is ignored, so the PIN pad
			// still shows with whatever locks were already taken.
			try {
				disableKeyguard();
				
				lockHomeButton();
				
				startService(new Intent(this, LockscreenService.class));
				
				phoneStateListener = new StateListener();
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
			} catch (Exception e) {}
		}
	}
	
	
	
	/**
	 * The custom_toast layout's root must be a TextView, as the cast below requires; the toast
	 * shows the given text for the long duration, centred horizontally.
	 */
	public void settoastcustom(String text_toast)
	{
	View customToastroot = getLayoutInflater().inflate(R.layout.custom_toast, null);
	//this function is for setting toast custom //
	Toast customtoast = new Toast(this);
	((TextView) customToastroot).setText(text_toast);
	customtoast.setView(customToastroot);
	customtoast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CLIP_VERTICAL, 0, 0);
	customtoast.setDuration(Toast.LENGTH_LONG);
	customtoast.show();
	}
	
	/**
	 * Called through LockscreenUtils.OnLockStatusChangedListener; only the unlocked case acts, and
	 * a true value is ignored.
	 */
	public  void onLockStatusChanged(boolean isLocked) {
		if (!isLocked) {
			unlockDevice();
		}
	}

	/**
	 * Finishing is the whole unlock: isFinishing is then true in onDestroy, which releases the
	 * home-button lock.
	 */
	private void unlockDevice() {
		finish();
	}
	/**
	 * The call watch and the home-button lock end with the screen, so a finished PIN screen is not
	 * kept alive by the one and leaves no window of the other behind. A screen destroyed only to
	 * be made again, as on a rotation, keeps its lock, since releasing it finishes the screen.
	 */
	@Override
	protected void onDestroy() {
		if (isFinishing()) {
			unlockHomeButton();
		}
		if (phoneStateListener != null) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	/**
	 * Only CALL_STATE_RINGING acts, releasing the home-button lock so the incoming call can be
	 * reached; the lock is not taken back here when the call ends.
	 */
	private class StateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				unlockHomeButton();
				break;
			}
		}
	}

	private void enableKeyguard() {
		LockscreenUtils.keyguardLock(this).reenableKeyguard();
	}

	private void disableKeyguard() {
		LockscreenUtils.keyguardLock(this).disableKeyguard();
	}

	public void lockHomeButton() {
		mLockscreenUtils.lock(PasswordActivity.this);
	}

	public void unlockHomeButton() {
		mLockscreenUtils.unlock();
	}
	
	/**
	 * Back presses are swallowed, so the PIN pad can only be left through a correct PIN or the
	 * exit key.
	 */
	@Override
	public void onBackPressed() {
		return;
	}
	
	/**
	 * The exit and delete keys are kept as plain Views, since they only need a click listener and
	 * are never read for text.
	 */
	public void find_viewByIds()
	{
		password_check_edittext = (EditText)findViewById(R.id.password_check_edittext);
		password_check_edittext2 = (EditText)findViewById(R.id.password_check_edittext2);
		password_check_edittext3 = (EditText)findViewById(R.id.password_check_edittext3);
		password_check_edittext4 = (EditText)findViewById(R.id.password_check_edittext4);
		
		one_number=(Button)findViewById(R.id.one_number);
		two_number=(Button)findViewById(R.id.two_number);
		three_number=(Button)findViewById(R.id.three_number);
		four_number=(Button)findViewById(R.id.four_number);
		five_number=(Button)findViewById(R.id.five_number);
		six_number=(Button)findViewById(R.id.six_number);
		seven_number=(Button)findViewById(R.id.seven_number);
		eight_number=(Button)findViewById(R.id.eight_number);
		nine_number=(Button)findViewById(R.id.nine_number);
		exit_number=findViewById(R.id.exit_number);
		zero_number=(Button)findViewById(R.id.zero_number);
		delete_number=findViewById(R.id.delete_number);
		
		
		
		
	}
	
	public void setonclick_listners()
	{
		one_number.setOnClickListener(this);
		two_number.setOnClickListener(this);
		three_number.setOnClickListener(this);
		four_number.setOnClickListener(this);
		five_number.setOnClickListener(this);
		six_number.setOnClickListener(this);
		seven_number.setOnClickListener(this);
		eight_number.setOnClickListener(this);
		nine_number.setOnClickListener(this);
		exit_number.setOnClickListener(this);
		zero_number.setOnClickListener(this);
		delete_number.setOnClickListener(this);
	}
	
	
	
	/**
	 * Must run before any key press, because enter_digit reads appsetting and
	 * string_builder.
	 */
	public void objects_creations()
	{
		datamanger = new SettingDataManger(PasswordActivity.this);
		appsetting = datamanger.getAppSetting();
		string_builder = new StringBuilder();
	}
	
	/**
	 * The builder's length, 0 to 3, chooses which field gets the mask and where focus moves; for
	 * example, after 1, 2 and 3 the length is 3, so pressing 4 masks the fourth field and compares
	 * 1234 with the stored value. A press when the builder already holds four digits matches no
	 * branch and is ignored.
	 */
	public void enter_digit(CharSequence number)
	{
		
		if(string_builder.length()==3)
		{
			password_check_edittext4.requestFocus();
			password_check_edittext4.setText("*");
			string_builder.append(number);
			// Compares the four typed digits as a number with the stored PIN value, which is kept as
			// an int, so a PIN that starts with 0 matches too.
			if(Integer.parseInt(string_builder.toString())==appsetting.getMyPasswordValue())
			{
				unlockDevice();
			}
			else
			{
				// On a wrong PIN the error view shows for 3000 ms and is then hidden by the posted
				// runnable, while the four fields and the builder are reset at once.
				final View view= findViewById(R.id.custom_layout_toast_Visibility);
				view.setVisibility(View.VISIBLE);
				view.postDelayed(new Runnable() {
				    @Override
				    public void run() {
				        view.setVisibility(View.GONE);
				    }
				}, 3000);
				password_check_edittext4.clearFocus();
				password_check_edittext.requestFocus();
				// A fresh builder sets the length back to 0, so the next press fills the first
				// field again.
				string_builder = new StringBuilder();
				password_check_edittext.setText("");
				password_check_edittext4.setText("");
				password_check_edittext2.setText("");
				password_check_edittext3.setText("");
			}
			
		}
		else if(string_builder.length()==2)
		{
			string_builder.append(number);
			password_check_edittext3.clearFocus();
			password_check_edittext4.requestFocus();
			password_check_edittext3.setText("*");
		}
		else if(string_builder.length()==1)
		{
			string_builder.append(number);
			password_check_edittext2.clearFocus();
			password_check_edittext3.requestFocus();
			password_check_edittext2.setText("*");
		}
		else if(string_builder.length()==0)
		{
			
			string_builder.append(number);
			password_check_edittext.clearFocus();
			password_check_edittext2.requestFocus();
			password_check_edittext.setText("*");
		}
		
	}

	@Override
	public void onClick(View view) {
		// Each digit is taken from its button's label text, so the label in the layout decides
		// which character enter_digit receives.
		switch (view.getId()) {
		case R.id.one_number:
			enter_digit(one_number.getText().toString());
			break;
		case R.id.two_number:
			enter_digit(two_number.getText().toString());
			break;
		case R.id.three_number:
			enter_digit(three_number.getText().toString());
			break;
		case R.id.four_number:
			enter_digit(four_number.getText().toString());
			break;
		case R.id.five_number:
			enter_digit(five_number.getText().toString());
			break;
		case R.id.six_number:
			enter_digit(six_number.getText().toString());
			break;
		case R.id.seven_number:
			enter_digit(seven_number.getText().toString());
			break;
		case R.id.eight_number:
			enter_digit(eight_number.getText().toString());
			break;
		case R.id.nine_number:
			enter_digit(nine_number.getText().toString());
			break;
		case R.id.exit_number:
			// Exit returns to LockScreenActivity; because this screen finishes, onDestroy releases
			// the home lock.
			Intent sendIntenttoLockScreenAgain = new Intent(PasswordActivity.this,LockScreenActivity.class);
			startActivity(sendIntenttoLockScreenAgain);
			finish();
			break;
		case R.id.zero_number:
			enter_digit(zero_number.getText().toString());
			break;
		case R.id.delete_number:
			// Each branch removes only the last digit, blanks the field that showed it and puts
			// focus back there; with an empty builder nothing happens.
			if(string_builder.length()==4)
			{
				string_builder.deleteCharAt(3);
				password_check_edittext4.setText("");
				password_check_edittext4.requestFocus();
			}
			else if(string_builder.length()==3)
			{
				string_builder.deleteCharAt(2);
				password_check_edittext3.setText("");
				password_check_edittext3.requestFocus();
			}
			else if(string_builder.length()==2)
			{
				string_builder.deleteCharAt(1);
				password_check_edittext2.setText("");
				password_check_edittext2.requestFocus();
			}
			else if(string_builder.length()==1)
			{
				string_builder.deleteCharAt(0);
				password_check_edittext.setText("");
				password_check_edittext.requestFocus();
			}
			break;
		default:
			break;
		}
		
	   }
	   
}
