/*
 * Runs phone registration through three buttons that share the phonenumber and verificationCode
 * fields. The next-step button requires the agreement box, then a non-empty number that
 * PhoneValidator accepts, and then asks the server about the number through RequestTask with a
 * PhoneCheckCallback. The resend button creates an SMS code, keeps it in verificationCode and
 * sends it through SmsCodeManager. The OK button compares the typed code with that kept value,
 * checks the password, and logs in with a new UserAccount built from the saved number.
 */
package cn.dradario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.news.PhoneValidator;
import cn.dradario.news.R;
import cn.dradario.news.RequestTask;
import cn.dradario.news.SmsCodeManager;
import cn.dradario.news.UserAccount;

public class RegisterActivity extends NewBaseActivity implements View.OnClickListener{

	private EditText activity_user_register_verificationcode,activity_user_register_pnumber,activity_user_register_password;
	LinearLayout activity_user_register_step1,activity_user_register_step2;
	private TextView activtiy_user_register_ok,activity_user_register_useragreement,activity_user_register_nextstep;
	TextView activity_user_register_resend,activity_user_register_sendflag;
	private CheckBox activity_user_register_checkbox;
	int remaintime;
	String  phonenumber="",verificationCode="";
	/**
	 * Gates the resend button. Nothing in this class changes it.
	 */
	boolean iscansendsms=true;
	Handler handlermessage= new RegisterHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_user_register);
		setHeadTitle("手机注册");
		addHeadBack();
		initview();
	}

	public void initview(){
		activity_user_register_verificationcode=(EditText) findViewById(R.id.activity_user_register_verificationcode);
		activtiy_user_register_ok=(TextView) findViewById(R.id.activtiy_user_register_ok);
		activity_user_register_useragreement=(TextView) findViewById(R.id.activity_user_register_useragreement);
		activity_user_register_nextstep=(TextView) findViewById(R.id.activity_user_register_nextstep);
		activity_user_register_step1=(LinearLayout) findViewById(R.id.activity_user_register_step1);
		activity_user_register_step2=(LinearLayout) findViewById(R.id.activity_user_register_step2);
		activity_user_register_pnumber=(EditText) findViewById(R.id.activity_user_register_pnumber);
		activity_user_register_checkbox=(CheckBox) findViewById(R.id.activity_user_register_checkbox);
		activity_user_register_resend=(TextView) findViewById(R.id.activity_user_register_resend);
		activity_user_register_sendflag=(TextView) findViewById(R.id.activity_user_register_sendflag);
		activity_user_register_password=(EditText) findViewById(R.id.activity_user_register_password);
		activity_user_register_useragreement.setOnClickListener(this);
		activity_user_register_nextstep.setOnClickListener(this);
		activtiy_user_register_ok.setOnClickListener(this);
		activity_user_register_resend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// These are four separate ifs, not else-ifs; each one compares the clicked view's id with
		// one button's id.
		if(activity_user_register_useragreement.getId()==v.getId()){
			Intent intent=new Intent(this,UserAgreementActivity.class);
			startActivity(intent);
		}
		if(activity_user_register_nextstep.getId()==v.getId()){
         if(activity_user_register_checkbox.isChecked()){
        	// Saved in the field so that the resend and OK branches later send to, and mask, this
        	// same number.
        	phonenumber=activity_user_register_pnumber.getText().toString();
        	if(phonenumber.equals("")){
        		Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_LONG).show();
        	}else{
        		if(PhoneValidator.isValidPhone(phonenumber)){
        			//检查手机号码是否存在
        			RequestTask.start(this, 11, true, phonenumber,new PhoneCheckCallback(this));      			
        		}else{
        			Toast.makeText(this, "手机格式不正确", Toast.LENGTH_LONG).show();
        		}
        		
        	}
         }else{
        	 Toast.makeText(this, "请先同意用户协议", Toast.LENGTH_LONG).show();
         }
		}
		if(activtiy_user_register_ok.getId()==v.getId()){
          // The typed code must exactly equal the last generated code, and a resend replaces that
          // code, so older codes stop matching.
          if(activity_user_register_verificationcode.getText().toString().equals(verificationCode)){
        	String password=  activity_user_register_password.getText().toString();
        	// Lengths from 6 to 16 characters inclusive are accepted; the space rule is checked
        	// only after the length passes.
        	if(password.length()>=6&&password.length()<=16){
        		if(password.contains(" ")){
        			Toast.makeText(this, "密码不可以包含空格", Toast.LENGTH_SHORT).show();
        		}else{
    				// The display name keeps the first three characters, then seven asterisks,
    				// then everything from index 7, so an 11-digit abcdefghijk becomes
    				// abc*******hijk. substring(7, ...) needs phonenumber to have at least 7
    				// characters.
    				UserAccount userAccount = new UserAccount("", phonenumber.substring(0, 3)+"*******"+phonenumber.substring(7, phonenumber.length()),
    						phonenumber, 0, 1,password);
    				UserAccount.login(this, userAccount, 2);
        		}
        	}else{
        		Toast.makeText(this, "密码的长度不正确", Toast.LENGTH_SHORT).show();
        	}
          }else{
        	  Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show();
          }
		}
		if(activity_user_register_resend.getId()==v.getId()){
			if(iscansendsms){
	          // Every allowed press creates a fresh code and stores it before sending.
	          verificationCode=SmsCodeManager.getInstance().generateCode();
	          SmsCodeManager.getInstance().sendCode(phonenumber,handlermessage,verificationCode);
			}else{
				Toast.makeText(this, "不要着急，休息，休息一会……", Toast.LENGTH_LONG).show();
			}

		}
	}

	
	}
