/*
 * Drives a two-step sign-in screen. The first tap on the next button accepts the email and
 * animates to a password step, and the second tap sends the credentials to a login endpoint chosen
 * by a shop/store radio group. Requests go through RetroClient as RxJava observables; callbacks
 * run on the main thread and show toasts, update the progress bar and move to a home screen. A
 * shop login whose user type is not "0" triggers a second, branch login with the same credentials.
 * Each successful login writes the account into the "profile" SharedPreferences, and a non-empty
 * vendor_id there makes onCreate skip the form on later launches. A quick double tap on the logo
 * opens the admin login instead.
 */
package com.evvarix.grocmartshop.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.activity.Store.StoreHomeActivity;
import com.evvarix.grocmartshop.admin.AdminLogin;
import com.evvarix.grocmartshop.model.BranchLoginBean;
import com.evvarix.grocmartshop.model.BranchLoginResponse;
import com.evvarix.grocmartshop.model.EmailExistResponse;
import com.evvarix.grocmartshop.model.LoginBean;
import com.evvarix.grocmartshop.model.LoginResponse;
import com.evvarix.grocmartshop.model.StoreLoginBean;
import com.evvarix.grocmartshop.model.StoreLoginResponse;
import com.evvarix.grocmartshop.retrofitpack.ApiInterface;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LoginActivity extends AppCompatActivity {

    EditText emailEt, pwdEt;
    LinearLayout emailLay, emailDetailsLay;
    ConstraintLayout emailPwdLay;
    /**
     * Step flag: false while the email step is shown and true once an email was accepted. The next
     * button branches on it, and the close icon sets it back to false.
     */
    boolean emailValid = false;
    /**
     * emailStr is captured, trimmed, at the email step and reused at the login step, because the
     * email field is hidden by then.
     */
    String emailStr = "", pwdStr = "";
    ProgressBar progressBar;

    CardView nextCv;
    ImageView closeIv;
    TextView nextTv, letterTv, emailTv, txtRegister;

    RadioGroup userTypeRGrp;
    /**
     * Either "shop" or "store", set by the radio group listener. It matches the default radio
     * check done in onCreate, and it picks loginCall or storeLoginCall.
     */
    String selectedUserType = "shop";
    /**
     * Replaced by each branch login response; storeBranchDetails reads only element 0.
     */
    ArrayList<BranchLoginBean> branchLoginBeans = new ArrayList<>();

    ImageView imgLogo;
    /**
     * Stays true for 500 ms after a logo tap, so a second tap in that window counts as a double
     * tap.
     */
    boolean isDoubleCliked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        String model = Build.MODEL;
        // Builds a manufacturer, model, release and SDK level string that is logged at error level
        // under the tag "Model".
        String info = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;

        Log.e("Model", "======== " + model + " " + info);

        emailEt = findViewById(R.id.email_et);
        pwdEt = findViewById(R.id.pwd_et);
        emailLay = findViewById(R.id.email_lay);
        emailDetailsLay = findViewById(R.id.email_details_lay);

        emailPwdLay = findViewById(R.id.email_pwd_lay);
        nextCv = findViewById(R.id.next_cv);
        nextTv = findViewById(R.id.next_tv);
        letterTv = findViewById(R.id.letter_tv);
        emailTv = findViewById(R.id.email_tv);
        closeIv = findViewById(R.id.close_iv);

        userTypeRGrp = findViewById(R.id.user_type_r_grp);

        progressBar = findViewById(R.id.progress_bar);

        txtRegister = findViewById(R.id.txt_register);

        imgLogo = findViewById(R.id.logo);

        // double tap on the logo within 500 ms opens the admin login
        final Handler handler = new Handler();
        final Runnable resetDoubleTap = new Runnable() {
            @Override
            public void run() {
                isDoubleCliked = false;
            }
        };
        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second tap inside the window: clear the flag, close this screen, open
                // AdminLogin, and drop the pending reset so it cannot fire after leaving.
                if (isDoubleCliked) {
                    isDoubleCliked = false;
                    finish();
                    startActivity(new Intent(LoginActivity.this, AdminLogin.class));
                    handler.removeCallbacks(resetDoubleTap);
                    return;
                }
                // First tap opens a 500 ms window. Example: taps at 0 ms and 300 ms open the admin
                // login; with taps at 0 ms and 600 ms the reset ran at 500 ms, so the second tap
                // just starts a new window.
                isDoubleCliked = true;
                handler.postDelayed(resetDoubleTap, 500);
            }
        });

        // The screen always starts on the email step; the password layout stays hidden until
        // slideToAbove finishes.
        emailLay.setVisibility(View.VISIBLE);
        emailPwdLay.setVisibility(View.GONE);

        // A non-empty vendor_id means an earlier login was saved. user_type "store" goes to the
        // store home, and any other value ("shop" or "branch") goes to HomeActivity. finish() does
        // not end onCreate, so the listeners below are still set up.
        SharedPreferences sharedPreferences = getSharedPreferences("profile", MODE_PRIVATE);
        String vendorId = sharedPreferences.getString("vendor_id", "");
        if (!vendorId.equalsIgnoreCase("")) {
            if (sharedPreferences.getString("user_type", "").equalsIgnoreCase("store")) {
                moveToStoreHomeActivity();
            } else {
                moveToHomeActivity();
            }

        }

        nextCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email step: the only check is that the trimmed text is non-empty, with no server
                // lookup. emailValid flips as soon as the animation starts, so a tap during the
                // 500 ms slide already reaches the password branch.
                if (!emailValid) {
                    emailStr = emailEt.getText().toString().trim();
                    if (emailStr.equalsIgnoreCase("")) {
                        emailEt.setError("Required");
                    } else {
                        slideToAbove();
                        emailValid = true;
                    }
                } else {
                    // The password is checked and sent untrimmed, so text made only of spaces
                    // passes this check, unlike the email.
                    if (pwdEt.getText().toString().equalsIgnoreCase("")) {
                        pwdEt.setError("Required");
                    } else {
                        pwdStr = pwdEt.getText().toString();
                        // Any type other than "shop" is sent to the store endpoint.
                        if (selectedUserType.equalsIgnoreCase("shop")) {
                            loginCall(emailStr, pwdStr);
                        } else {
                            storeLoginCall(emailStr, pwdStr);
                        }

                    }
                }
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes slideToAbove. Alpha is restored from 0, and a 0-to-0 translationY
                // animator puts the layout back from -250 to 0. Resetting emailValid and the
                // button text returns the next tap to the email branch.
                emailLay.setAlpha(1f);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(emailLay, "translationY", 0, 0);
                objectAnimator.setDuration(50);
                objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                objectAnimator.start();
                emailLay.setVisibility(View.VISIBLE);
                emailPwdLay.setVisibility(View.GONE);
                emailValid = false;
                emailEt.setFocusable(true);
                nextTv.setText("N E X T");
            }
        });


        userTypeRGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids other than these two leave selectedUserType unchanged.
                if (checkedId == R.id.shop_admin_r_btn) {
                    selectedUserType = "shop";
                }
                if (checkedId == R.id.store_admin_r_btn) {
                    selectedUserType = "store";
                }
            }
        });

        // Checking the shop button fires the listener above, so the radio group and
        // selectedUserType agree from the start.
        userTypeRGrp.check(R.id.shop_admin_r_btn);

        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Plays the R.anim.fade_out animation on the email layout. The listener is attached after the
     * animation starts, and its callbacks are empty.
     */
    public void fadeOutEmailView() {
        Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_out);
        emailLay.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Uses the application context, so the long toast is not tied to this activity's window.
     */
    public void makeToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Moves from the email step to the password step. The view animators started below do the
     * visible work: a 400 ms alpha fade and a 500 ms upward shift. Only the shift's end listener
     * swaps the layouts and fills in the email summary.
     */
    public void slideToAbove() {
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -3.0f);
        slide.setDuration(500);
        slide.setFillAfter(true);

        slide.setFillEnabled(true);

/// alpha animator
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1, 0f); // fade out
        // The fade ends 100 ms before the shift, so the layout is fully transparent for the last
        // part of the move.
        alphaAnimator.setDuration(400);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();

                emailLay.setAlpha(animatedValue);

            }
        });
        alphaAnimator.start();

////////// alpha animator end

// translation y animator
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(emailLay, "translationY", 0, -250);
        translationYAnimator.setDuration(500);
        translationYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translationYAnimator.start();
        // The listener is added right after start() but before the first frame, so it still
        // receives the end callback 500 ms later.
        translationYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                emailLay.clearAnimation();
                // Runs only when the shift ends. From here the next button shows LOGIN and the
                // password layout replaces the email layout.
                pwdEt.setFocusable(true);
                nextTv.setText("L O G I N");

                emailLay.setVisibility(View.GONE);
                emailPwdLay.setVisibility(View.VISIBLE);
                String email = emailEt.getText().toString().trim();
                if (email.length() > 0) {
                    String letter = email.substring(0, 1);
                    letterTv.setText(letter);
                    emailTv.setText(email);
                }

            }
        });

// translation y animator end


        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnimator, translationYAnimator);
        set.setDuration(500);


        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                emailLay.clearAnimation();
                emailLay.setVisibility(View.GONE);
                emailPwdLay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    //// api calls
    public void loginCall(String emailId, String pwd) {
        // Network work runs on a new thread and results are observed on the main thread, so the
        // callbacks can touch views. The progress bar is shown here and hidden in onNext or
        // onError.
        ApiInterface apiService = RetroClient.getApiService();
        progressBar.setVisibility(View.VISIBLE);
        Observable<LoginResponse> call = apiService.login(emailId, pwd);

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--" + "subscribed");
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        Log.e("result", "---" + loginResponse.isResponse());
                        Log.e("msg", "---" + loginResponse.getMessage());

                        // A false response shows the server message. A user type of "0" is handled
                        // as a shop owner login; any other user type retries the same credentials
                        // against the branch endpoint.
                        if (loginResponse.isResponse()) {
                            if (loginResponse.getUserType().equalsIgnoreCase("0")) {
                                ArrayList<LoginBean> loginBeans = (ArrayList<LoginBean>) loginResponse.getData();
                                // An empty data list, or a first entry without a user id, saves
                                // nothing and stays on this screen without a message.
                                if (loginBeans.size() != 0) {
                                    LoginBean account = loginBeans.get(0);
                                    if (account.getUserId() != null) {
                                        // save the data into local cache and move to next activity
                                        storeShopDetailsSp(account);
                                        moveToHomeActivity();

                                    }
                                }
                            } else {
                                branchLoginCall(emailId, pwd);
                            }
                        } else {
                            makeToast(loginResponse.getMessage());
                        }
                        // Runs right after branchLoginCall returns, which is before its
                        // asynchronous request has answered.
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e("error", "--" + t.getMessage());
                        makeToast("Please try again");
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Branch sign-in, reached only from loginCall. It uses the same observe-on-main pattern, and a
     * successful non-empty result is saved and opens HomeActivity.
     */
    private void branchLoginCall(String emailId, String pwd) {
        ApiInterface apiService = RetroClient.getApiService();
        progressBar.setVisibility(View.VISIBLE);
        Observable<BranchLoginResponse> call = apiService.branchlogin(emailId, pwd);

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BranchLoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--" + "subscribed");
                    }

                    @Override
                    public void onNext(BranchLoginResponse branchLoginResponse) {
                        Log.e("result", "---" + branchLoginResponse.isResponse());
                        Log.e("msg", "---" + branchLoginResponse.getMessage());

                        if (branchLoginResponse.isResponse()) {
                            // The response list replaces the field, so storeBranchDetails sees
                            // this response's entries.
                            branchLoginBeans = (ArrayList<BranchLoginBean>) branchLoginResponse.getData();
                            if (branchLoginBeans.size() != 0) {
                                storeBranchDetails();
                            }
                        } else {
                            makeToast(branchLoginResponse.getMessage());
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e("error", "--" + t.getMessage());
                        makeToast("Please try again");
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Saves the first branch entry under user_type "branch". On later launches that value is not
     * "store", so onCreate routes it to HomeActivity. apply() writes to disk asynchronously, but
     * the in-memory values are visible to later reads in the same process at once.
     */
    private void storeBranchDetails() {
        SharedPreferences sharedPreferences = getSharedPreferences("profile", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The store name fills user_fullname, the same key the shop save uses for the person's
        // name.
        editor.putString("user_fullname", branchLoginBeans.get(0).getStoreName());
        editor.putString("vendor_id", branchLoginBeans.get(0).getVendorId());
        editor.putString("user_status", branchLoginBeans.get(0).getUserStatus());
        editor.putString("branchId", branchLoginBeans.get(0).getBranchId());
        editor.putString("user_type", "branch");
        editor.apply();

        moveToHome();
    }

    /**
     * Same steps as moveToHomeActivity: finish first so Back from home does not return to the
     * login form.
     */
    private void moveToHome() {
        finish();
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * Store-admin sign-in. A true response saves the first StoreLoginBean and opens the store
     * home, and a false one shows the server message.
     */
    public void storeLoginCall(String email, String pwd) {
        ApiInterface apiService = RetroClient.getApiService();
        progressBar.setVisibility(View.VISIBLE);
        Observable<StoreLoginResponse> call = apiService.storeLogin(email, pwd);

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StoreLoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--" + "subscribed");
                    }

                    @Override
                    public void onNext(StoreLoginResponse storeLoginResponse) {
                        Log.e("result", "---" + storeLoginResponse.isResponse());
                        Log.e("msg", "---" + storeLoginResponse.getMessage());

                        if (storeLoginResponse.isResponse()) {
                            ArrayList<StoreLoginBean> loginBeans = (ArrayList<StoreLoginBean>) storeLoginResponse.getData();
                            // The first entry is read without a size check, unlike the shop path
                            // in loginCall.
                            StoreLoginBean account = loginBeans.get(0);
                            if (account.getUserId() != null) {
                                // save the data into local cache and move to next activity
                                storeStoreDetailsSp(account);
                                moveToStoreHomeActivity();

                            }
                        } else {
                            makeToast(storeLoginResponse.getMessage());
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e("error", "--" + t.getMessage());
                        makeToast("Please try again");
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server whether the email is registered. A positive answer triggers the same slide
     * and step flag as the next button, and a negative one shows the server message.
     */
    public void checkEmailExist(String emailId) {
        ApiInterface apiService = RetroClient.getApiService();
        progressBar.setVisibility(View.VISIBLE);
        Observable<EmailExistResponse> call = apiService.emailExist(emailId);

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmailExistResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--" + "subscribed");
                    }

                    @Override
                    public void onNext(EmailExistResponse emailExistResponse) {
                        Log.e("result", "---" + emailExistResponse.isResponse());
                        Log.e("msg", "---" + emailExistResponse.getMessage());

                        // The emailValid flag is set only after the server confirms the email, not
                        // before the request.
                        if (emailExistResponse.isResponse()) {
                            //slide up here
                            slideToAbove();
                            emailValid = true;
                        } else {
                            makeToast(emailExistResponse.getMessage());
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e("error", "--" + t.getMessage());
                        makeToast("Please try again");
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
//// api calls end

    public void storeShopDetailsSp(LoginBean account) {
        SharedPreferences sharedPreferences = getSharedPreferences("profile", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_email", account.getUserEmail());
        editor.putString("user_fullname", account.getUserFullname());
        editor.putString("user_name", account.getUserName());
        editor.putString("vendor_id", account.getUserId());
        editor.putString("user_phone", account.getUserPhone());
        editor.putString("user_status", account.getUserStatus());
        editor.putString("user_type", "shop");
        // branchCount takes whatever getBranch returns, stored as a string.
        editor.putString("branchCount", account.getBranch());
        editor.apply();

    }

    /**
     * A store admin has two ids: their own user id goes to store_id, and the owning vendor's id
     * goes to vendor_id. Because vendor_id is non-empty, onCreate skips the form on later launches
     * and sends user_type "store" to the store home.
     */
    public void storeStoreDetailsSp(StoreLoginBean account) {
        SharedPreferences sharedPreferences = getSharedPreferences("profile", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_email", account.getUserEmail());
        editor.putString("user_fullname", account.getUserFullname());
        editor.putString("user_name", account.getUserName());
        editor.putString("store_id", account.getUserId());
        editor.putString("vendor_id", account.getVendorId());
        editor.putString("branchId", account.getBranchId());
        editor.putString("user_phone", account.getUserPhone());
        editor.putString("user_status", account.getUserStatus());
        editor.putString("user_type", "store");
        editor.apply();

    }

    /**
     * finish() comes before startActivity, so the login form leaves the back stack; the new
     * activity still starts, because finish only ends this one.
     */
    public void moveToHomeActivity() {
        finish();
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * Same order as moveToHomeActivity, but opens the store home; both onCreate and storeLoginCall
     * use it.
     */
    public void moveToStoreHomeActivity() {
        finish();
        Intent intent = new Intent(LoginActivity.this, StoreHomeActivity.class);
        startActivity(intent);
    }


}
