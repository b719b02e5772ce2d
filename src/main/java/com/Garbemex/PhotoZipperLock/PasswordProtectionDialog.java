/*
 * A dialog that sets or clears the PIN kept in an AppSetting, depending on the input type passed
 * in. Type 1 asks for a new PIN twice, while any other type hides the first field, and type 2 asks
 * only for the current PIN. A valid OK updates the setting, hands it to the context through
 * PasswordProtectionObListner and closes; bad input shows a toast and leaves the dialog open. The
 * context is cast both to the listener and to MainActivity, so it must be a MainActivity that
 * implements the listener.
 */
package com.Garbemex.PhotoZipperLock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Britevan.ratesessions.AppSetting;

public class PasswordProtectionDialog extends Dialog implements View.OnClickListener{

	//this class is for making password protection against app 
	private int input_type_Dialog;//to get the input type value

	private EditText confirm_password;

	private EditText password_text;

	private Button okbutton_dialog;

	private Button cancelbutton_dialog;

	private AppSetting appsetting;

	private Context mContext;

	private View first_input_parent_layout;

	/**
	 * Receives the changed setting together with the input type; the dialog does not store the
	 * setting itself, so persisting it is left to the implementer.
	 */
	public interface PasswordProtectionObListner
	{ 
		//this interface method is for getting the ok value click event to parent class
		public void passwordprotectionoklistner(AppSetting appsetting,int Input_value_type_check);
	}
	
	
	public PasswordProtectionDialog(Context context,AppSetting mappsetting, int input_type) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.password_dialog);

		this.appsetting = mappsetting;

		input_type_Dialog = input_type;

		mContext = context;

		cancelbutton_dialog=(Button)findViewById(R.id.cancel_click_button);

		okbutton_dialog=(Button)findViewById(R.id.ok_click_button);

		password_text=(EditText)findViewById(R.id.password_field);

		confirm_password=(EditText)findViewById(R.id.confirm_password_field);

		first_input_parent_layout =findViewById(R.id.first_input_parent_layout);

		cancelbutton_dialog.setOnClickListener(this);

		okbutton_dialog.setOnClickListener(this);

		// For any type other than 1 only the confirm field stays visible, and it is the field read
		// in the type 2 check.
		if(input_type_Dialog!=1)
		{
			first_input_parent_layout.setVisibility(View.GONE);
		}

		// The watcher only moves focus when the length reaches four; it neither limits the length
		// nor rejects non-digits.
		password_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// move to the confirm field once four digits are entered
				if(password_text.getText().toString().length()==4)
				{
					password_text.clearFocus();
					confirm_password.requestFocus();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}

	@Override
	public void onClick(View view) 
	{
		
		switch (view.getId()) 
		{
		case R.id.cancel_click_button:
			// this is for cancel button
			cancel();
			break;
		case R.id.ok_click_button:
			if(input_type_Dialog==1)
			{
				if(password_text.getText().toString().length()!=0 && confirm_password.getText().toString().length()!=0)
				{
					// Empty fields and a length other than four both lead to the same four-digit
					// toast.
					if(password_text.getText().toString().length()==4 && confirm_password.length()==4)
					{
						if(!password_text.getText().toString().contains(confirm_password.getText().toString()))
						{
						Toast.makeText(mContext,mContext.getResources().getString(R.string.pins_dont_match_try_again), Toast.LENGTH_SHORT).show();
						}
						else if(password_text.getText().toString().contains(confirm_password.getText().toString()))
						{
							//input type 1: the new password is stored and password protection of apps is enabled
							appsetting.setMyPasswordValue(Integer.parseInt(password_text.getText().toString()));
							appsetting.setPassword_check(0);

							PasswordProtectionObListner activity = (PasswordProtectionObListner)mContext;
							activity.passwordprotectionoklistner(appsetting,input_type_Dialog);
							((MainActivity)mContext).onResume();
							cancel();
						}
					}
					else
					{
						Toast.makeText(mContext,mContext.getResources().getString(R.string.please_enter_four_Digit_pin_value), Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(mContext,mContext.getResources().getString(R.string.please_enter_four_Digit_pin_value), Toast.LENGTH_SHORT).show();
				}
			}
			else if(input_type_Dialog==2)
			{
				
				
				//input type 2: after the current password is confirmed it is cleared and password protection of apps is disabled
				if(confirm_password.getText().toString().length()==0)
				{
					Toast.makeText(mContext,mContext.getResources().getString(R.string.please_enter_four_Digit_pin_value), Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The typed text is parsed as a number, so 0123 compares equal to a stored
					// value of 123.
					if(Integer.parseInt(confirm_password.getText().toString())==appsetting.getMyPasswordValue())
					{
						// The value -1 together with a check flag of 1 is what type 2 leaves as
						// the no-PIN state, the reverse of the 0 flag that type 1 sets.
						appsetting.setMyPasswordValue(-1);
						appsetting.setPassword_check(1);

						PasswordProtectionObListner activity = (PasswordProtectionObListner)mContext;
						activity.passwordprotectionoklistner(appsetting,input_type_Dialog);
						((MainActivity)mContext).onResume();
						cancel();
					}
					else
					{
						Toast.makeText(mContext,"Invalid Password", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		default:
			break;
		}
	}
	

}
