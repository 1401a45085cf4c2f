/*
 * Shows a shop's transaction totals, either for one chosen month or for a from–to date range, on
 * one screen with two switchable panels. onCreate binds the views, reads the vendor and branch ids
 * from the "profile" preferences, and wires the year arrows, the twelve month labels and the two
 * date pickers. Tapping a month builds a "year-MM" string and calls the month endpoint; picking
 * both dates calls the date endpoint. Both requests run through RxJava and register with the
 * shared CompositeDisposable. A successful response replaces one list field, which setDetails
 * reads into the orders, amount and members labels. The month/date toggle swaps the panels with
 * the static expand and collapse helpers.
 */
package com.evvarix.grocmartshop.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.model.MonthTransactionBean;
import com.evvarix.grocmartshop.model.MonthTransactionResponse;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TransactionDetailsActivity extends AppCompatActivity {

    // Requests still running are cancelled when the screen is destroyed.
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The twelve month labels act as a single-choice row: each click handler paints its own label
     * white and the other eleven transparent, so at most one month shows as selected.
     */
    TextView monthWiseTv, dateWiseTv, yearTv, txtFromDate, txtToDate, txtJan, txtFeb, txtMar, txtApr, txtMay, txtJun, txtJul,
            txtAug, txtSep, txtOct, txtNov, txtDec, txtOrders, txtAmount, txtMemebers;
    /**
     * addExpenseConstraintLayout is the panel tied to month mode and dateWiseLay the one tied to
     * date mode; monthView, dateView and initMonthView each show one and hide the other.
     */
    ConstraintLayout addExpenseConstraintLayout, dateWiseLay;
    ImageView imRightArrow, imgLeftArrow;
    /**
     * The mode methods always set these two flags as opposites. The toggle listeners check them,
     * so tapping the mode that is already active does not replay its animation.
     */
    boolean dateSelected = false, monthSelected = false;
    /**
     * Today's date split into year, month and day strings; only index 0 is read, as the fixed
     * upper bound for the year label.
     */
    String[] cDate;
    Toolbar toolbar;
    SharedPreferences preferences;
    /**
     * userId and branchId stay empty strings if the preference keys are missing; month holds the
     * last requested value built from the year label plus a two-digit month.
     */
    String userId = "", month = "";
    /**
     * One Calendar shared by both pickers: each picker opens at, and writes back, the last date
     * chosen in either, so after a from date is picked the to picker starts on that same day.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Request-ready yyyy-MM-dd strings filled by updateLabel and showToDateDialog; they stay empty
     * until their picker is used.
     */
    String fromDate = "", toDate = "";
    /**
     * Replaced as a whole by each successful response, never appended to; setDetails reads only
     * its first element.
     */
    ArrayList<MonthTransactionBean> monthTransactionBeans = new ArrayList<>();
    /**
     * Each flag becomes true on the first pick of its date and is never reset, so once both are
     * set, every later pick of either date sends a new request.
     */
    boolean fromSeleced = false, toSelected = false;
    String branchId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        monthWiseTv = findViewById(R.id.month_wise_tv);
        dateWiseTv = findViewById(R.id.date_wise_tv);
        addExpenseConstraintLayout = findViewById(R.id.addExpenseConstraintLayout);
        dateWiseLay = findViewById(R.id.date_wise_lay);
        yearTv = findViewById(R.id.yearTextView);
        imRightArrow = findViewById(R.id.rightArrowImageView);
        imgLeftArrow = findViewById(R.id.leftArrowImageView);
        // Missing keys fall back to empty strings, which are then sent unchanged as parameters of
        // both requests.
        preferences = this.getSharedPreferences("profile", Context.MODE_PRIVATE);
        userId = preferences.getString("vendor_id", "");
        branchId = preferences.getString("branchId", "");
        txtFromDate = findViewById(R.id.txt_from_date);
        txtToDate = findViewById(R.id.txt_to_date);
        txtOrders = findViewById(R.id.txt_orders);
        txtAmount = findViewById(R.id.txt_amount);
        txtMemebers = findViewById(R.id.txt_members);


        // Handles the from date: writes the picked day into the shared calendar, then updateLabel
        // formats it and may trigger the request.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        txtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens at the shared calendar's current value, which is today on first use and
                // otherwise whichever date was picked last in either picker.
                new DatePickerDialog(TransactionDetailsActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        txtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToDateDialog();
            }
        });

        // The view IDs do not run in month order, so each label is matched to its month here; the
        // month strings built in getMonthListners depend on this mapping.
        txtJan = findViewById(R.id.textView329);
        txtFeb = findViewById(R.id.textView325);
        txtMar = findViewById(R.id.textView328);
        txtApr = findViewById(R.id.textView330);
        txtMay = findViewById(R.id.textView331);
        txtJun = findViewById(R.id.textView332);
        txtJul = findViewById(R.id.textView337);
        txtAug = findViewById(R.id.textView335);
        txtSep = findViewById(R.id.textView336);
        txtOct = findViewById(R.id.textView334);
        txtNov = findViewById(R.id.textView338);
        txtDec = findViewById(R.id.textView339);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            getSupportActionBar().setTitle("Transactions");
        }
        // Starts in month mode by setting visibility directly. Calling monthView here would run
        // expand, which measures against the parent's width, and that width is still 0 before the
        // first layout pass.
        initMonthView();

        monthWiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!monthSelected)
                    monthView();
            }
        });

        dateWiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!dateSelected)
                    dateView();
            }
        });


        // Locale.US, as for the request dates below, keeps the digits ASCII like the labels the
        // arrows write. Only the year part feeds the year label and the arrow bound.
        cDate = new SimpleDateFormat("yyyy MM dd", Locale.US).format(new Date()).split(" ");
        // The label starts at the current year. Both arrows parse and rewrite this text, so it
        // must always hold a plain integer.
        yearTv.setText(cDate[0]);

        imRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right arrow steps back one year with no lower bound: a label showing Y
                // becomes Y-1.
                int previousYear = Integer.parseInt(yearTv.getText().toString()) - 1;
                yearTv.setText(previousYear + "");
            }
        });

        imgLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left arrow moves forward only while the label differs from the current year,
                // so it stops there. Because the test is equality, it relies on the label never
                // passing that year, and only the decrement above can move the label away from it.
                if (!cDate[0].equalsIgnoreCase(yearTv.getText().toString())) {
                    int nextYear = Integer.parseInt(yearTv.getText().toString()) + 1;
                    yearTv.setText(nextYear + "");
                }
            }
        });
        // Changing the year sends no request by itself; a month must be tapped again, because each
        // month handler reads the year label only at click time.
        getMonthListners();

    }

    /**
     * Builds a fresh listener on every tap. It mirrors the from-date path but writes toDate and
     * toSelected, then sends the request only once a from date has also been picked.
     */
    private void showToDateDialog() {
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            // The same formatter output feeds both the label and the request, so the date the user
            // sees is exactly the date that is sent.
            txtToDate.setText(sdf.format(myCalendar.getTime()));
            toDate = sdf.format(myCalendar.getTime());
            toSelected = true;
            if (fromSeleced && toSelected)
                getDateWise();
        };


        new DatePickerDialog(TransactionDetailsActivity.this, date,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    /**
     * Sends the date-range request with the stored ids and both date strings. Both strings are
     * non-empty here because callers reach this only after both pickers have set their flags.
     */
    private void getDateWise() {
        // subscribeOn a new thread keeps the network call off the UI thread; observeOn the main
        // thread is required because the callbacks update TextViews and show toasts.
        RetroClient.getApiService().dateTransaction(userId, branchId, fromDate, toDate)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MonthTransactionResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This is the only point where the anonymous Observer receives a handle it
                        // can be cancelled through, so it must be added to the container here.
                        disposables.add(d);
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(MonthTransactionResponse transactionResponse) {
                        Log.e("result", "---" + transactionResponse.isResponse());
                        Log.e("msg", "---" + transactionResponse.getMessage());
                        // isResponse is the server's success flag. When true, the list is replaced
                        // and the labels are refreshed; when false, the server's message is shown
                        // and the previous figures stay on screen.
                        if (transactionResponse.isResponse()) {
                            // The cast requires getData to return an ArrayList at runtime; the
                            // field then refers to the response's own list.
                            monthTransactionBeans = (ArrayList<MonthTransactionBean>) transactionResponse.getData();
                            setDetails();
                        } else
                            makeToast(transactionResponse.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * From-date counterpart of the to-date listener: formats the shared calendar, stores fromDate,
     * and sends the request only if a to date has already been picked.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        txtFromDate.setText(sdf.format(myCalendar.getTime()));
        fromDate = sdf.format(myCalendar.getTime());
        fromSeleced = true;
        // fromSeleced was set on the line above, so in effect this tests only toSelected.
        if (fromSeleced && toSelected)
            getDateWise();
    }


    /**
     * All twelve handlers follow one pattern: read the year label at click time, append the month
     * as two digits, highlight only the tapped label, then request. Example: with the label
     * showing Y, a tap on txtMar gives month "Y-03".
     */
    private void getMonthListners() {
        txtJan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zero-padded suffix keeps the value in yyyy-MM form for January through
                // September as well.
                month = yearTv.getText().toString() + "-01";
                txtJan.setBackgroundColor(Color.WHITE);
                txtFeb.setBackgroundColor(Color.TRANSPARENT);
                txtMar.setBackgroundColor(Color.TRANSPARENT);
                txtApr.setBackgroundColor(Color.TRANSPARENT);
                txtMay.setBackgroundColor(Color.TRANSPARENT);
                txtJun.setBackgroundColor(Color.TRANSPARENT);
                txtJul.setBackgroundColor(Color.TRANSPARENT);
                txtAug.setBackgroundColor(Color.TRANSPARENT);
                txtSep.setBackgroundColor(Color.TRANSPARENT);
                txtOct.setBackgroundColor(Color.TRANSPARENT);
                txtNov.setBackgroundColor(Color.TRANSPARENT);
                txtDec.setBackgroundColor(Color.TRANSPARENT);
                getMonthTransac();
            }
        });

        txtFeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month = yearTv.getText().toString() + "-02";
                txtJan.setBackgroundColor(Color.TRANSPARENT);
                txtFeb.setBackgroundColor(Color.WHITE);
                txtMar.setBackgroundColor(Color.TRANSPARENT);
                txtApr.setBackgroundColor(Color.TRANSPARENT);
                txtMay.setBackgroundColor(Color.TRANSPARENT);
                txtJun.setBackgroundColor(Color.TRANSPARENT);
                txtJul.setBackgroundColor(Color.TRANSPARENT);
                txtAug.setBackgroundColor(Color.TRANSPARENT);
                txtSep.setBackgroundColor(Color.TRANSPARENT);
                txtOct.setBackgroundColor(Color.TRANSPARENT);
                txtNov.setBackgroundColor(Color.TRANSPARENT);
                txtDec.setBackgroundColor(Color.TRANSPARENT);
                getMonthTransac();
            }
        });

        txtMar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month = yearTv.getText().toString() + "-03";
                txtJan.setBackgroundColor(Color.TRANSPARENT);
                txtFeb.setBackgroundColor(Color.TRANSPARENT);
                txtMar.setBackgroundColor(Color.WHITE);
                txtApr.setBackgroundColor(Color.TRANSPARENT);
                txtMay.setBackgroundColor(Color.TRANSPARENT);
                txtJun.setBackgroundColor(Color.TRANSPARENT);
                txtJul.setBackgroundColor(Color.TRANSPARENT);
                txtAug.setBackgroundColor(Color.TRANSPARENT);
                txtSep.setBackgroundColor(Color.TRANSPARENT);
                txtOct.setBackgroundColor(Color.TRANSPARENT);
                txtNov.setBackgroundColor(Color.TRANSPARENT);
                txtDec.setBackgroundColor(Color.TRANSPARENT);
                getMonthTransac();
            }
        });

        txtApr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month = yearTv.getText().toString() + "-04";
                txtJan.setBackgroundColor(Color.TRANSPARENT);
                txtFeb.setBackgroundColor(Color.TRANSPARENT);
                txtMar.setBackgroundColor(Color.TRANSPARENT);
                txtApr.setBackgroundColor(Color.WHITE);
                txtMay.setBackgroundColor(Color.TRANSPARENT);
                txtJun.setBackgroundColor(Color.TRANSPARENT);
                txtJul.setBackgroundColor(Color.TRANSPARENT);
                txtAug.setBackgroundColor(Color.TRANSPARENT);
                txtSep.setBackgroundColor(Color.TRANSPARENT);
                txtOct.setBackgroundColor(Color.TRANSPARENT);
                txtNov.setBackgroundColor(Color.TRANSPARENT);
                txtDec.setBackgroundColor(Color.TRANSPARENT);
                getMonthTransac();
            }
        });

        txtMay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month = yearTv.getText().toString() + "-05";
                txtJan.setBackgroundColor(Color.TRANSPARENT);
                txtFeb.setBackgroundColor(Color.TRANSPARENT);
                txtMar.setBackgroundColor(Color.TRANSPARENT);
                txtApr.setBackgroundColor(Color.TRANSPARENT);
                txtMay.setBackgroundColor(Color.WHITE);
                txtJun.setBackgroundColor(Color.TRANSPARENT);
                txtJul.setBackgroundColor(Color.TRANSPARENT);
                txtAug.setBackgroundColor(Color.TRANSPARENT);
                txtSep.setBackgroundColor(Color.TRANSPARENT);
                txtOct.setBackgroundColor(Color.TRANSPARENT);
                txtNov.setBackgroundColor(Color.TRANSPARENT);
                txtDec.setBackgroundColor(Color.TRANSPARENT);
                getMonthTransac();
            }
        });

        txtJun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month = yearTv.getText().toString() + "-06";
                txtJan.setBackgroundColor(Color.TRANSPARENT);
                txtFeb.setBackgroundColor(Color.TRANSPARENT);
                txtMar.setBackgroundColor(Color.TRANSPARENT);
                txtApr.setBackgroundColor(Color.TRANSPARENT);
                txtMay.setBackgroundColor(Color.TRANSPARENT);
                txtJun.setBackgroundColor(Color.WHITE);
                txtJul.setBackgroundColor(Color.TRANSPARENT);
                txtAug.setBackgroundColor(Color.TRANSPARENT);
                txtSep.setBackgroundColor(Color.TRANSPARENT);
                txtOct.setBackgroundColor(Color.TRANSPARENT);
                txtNov.setBackgroundColor(Color.TRANSPARENT);
                txtDec.setBackgroundColor(Color.TRANSPARENT);
                getMonthTransac();
            }
        });

        txtJul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month = yearTv.getText().toString() + "-07";
                txtJan.setBackgroundColor(Color.TRANSPARENT);
                txtFeb.setBackgroundColor(Color.TRANSPARENT);
                txtMar.setBackgroundColor(Color.TRANSPARENT);
                txtApr.setBackgroundColor(Color.TRANSPARENT);
                txtMay.setBackgroundColor(Color.TRANSPARENT);
                txtJun.setBackgroundColor(Color.TRANSPARENT);
                txtJul.setBackgroundColor(Color.WHITE);
                txtAug.setBackgroundColor(Color.TRANSPARENT);
                txtSep.setBackgroundColor(Color.TRANSPARENT);
                txtOct.setBackgroundColor(Color.TRANSPARENT);
                txtNov.setBackgroundColor(Color.TRANSPARENT);
                txtDec.setBackgroundColor(Color.TRANSPARENT);
                getMonthTransac();
            }
        });

        txtAug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month = yearTv.getText().toString() + "-08";
                txtJan.setBackgroundColor(Color.TRANSPARENT);
                txtFeb.setBackgroundColor(Color.TRANSPARENT);
                txtMar.setBackgroundColor(Color.TRANSPARENT);
                txtApr.setBackgroundColor(Color.TRANSPARENT);
                txtMay.setBackgroundColor(Color.TRANSPARENT);
                txtJun.setBackgroundColor(Color.TRANSPARENT);
                txtJul.setBackgroundColor(Color.TRANSPARENT);
                txtAug.setBackgroundColor(Color.WHITE);
                txtSep.setBackgroundColor(Color.TRANSPARENT);
                txtOct.setBackgroundColor(Color.TRANSPARENT);
                txtNov.setBackgroundColor(Color.TRANSPARENT);
                txtDec.setBackgroundColor(Color.TRANSPARENT);
                getMonthTransac();
            }
        });

        txtSep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month = yearTv.getText().toString() + "-09";
                txtJan.setBackgroundColor(Color.TRANSPARENT);
                txtFeb.setBackgroundColor(Color.TRANSPARENT);
                txtMar.setBackgroundColor(Color.TRANSPARENT);
                txtApr.setBackgroundColor(Color.TRANSPARENT);
                txtMay.setBackgroundColor(Color.TRANSPARENT);
                txtJun.setBackgroundColor(Color.TRANSPARENT);
                txtJul.setBackgroundColor(Color.TRANSPARENT);
                txtAug.setBackgroundColor(Color.TRANSPARENT);
                txtSep.setBackgroundColor(Color.WHITE);
                txtOct.setBackgroundColor(Color.TRANSPARENT);
                txtNov.setBackgroundColor(Color.TRANSPARENT);
                txtDec.setBackgroundColor(Color.TRANSPARENT);
                getMonthTransac();
            }
        });

        txtOct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month = yearTv.getText().toString() + "-10";
                txtJan.setBackgroundColor(Color.TRANSPARENT);
                txtFeb.setBackgroundColor(Color.TRANSPARENT);
                txtMar.setBackgroundColor(Color.TRANSPARENT);
                txtApr.setBackgroundColor(Color.TRANSPARENT);
                txtMay.setBackgroundColor(Color.TRANSPARENT);
                txtJun.setBackgroundColor(Color.TRANSPARENT);
                txtJul.setBackgroundColor(Color.TRANSPARENT);
                txtAug.setBackgroundColor(Color.TRANSPARENT);
                txtSep.setBackgroundColor(Color.TRANSPARENT);
                txtOct.setBackgroundColor(Color.WHITE);
                txtNov.setBackgroundColor(Color.TRANSPARENT);
                txtDec.setBackgroundColor(Color.TRANSPARENT);
                getMonthTransac();
            }
        });

        txtNov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month = yearTv.getText().toString() + "-11";
                txtJan.setBackgroundColor(Color.TRANSPARENT);
                txtFeb.setBackgroundColor(Color.TRANSPARENT);
                txtMar.setBackgroundColor(Color.TRANSPARENT);
                txtApr.setBackgroundColor(Color.TRANSPARENT);
                txtMay.setBackgroundColor(Color.TRANSPARENT);
                txtJun.setBackgroundColor(Color.TRANSPARENT);
                txtJul.setBackgroundColor(Color.TRANSPARENT);
                txtAug.setBackgroundColor(Color.TRANSPARENT);
                txtSep.setBackgroundColor(Color.TRANSPARENT);
                txtOct.setBackgroundColor(Color.TRANSPARENT);
                txtNov.setBackgroundColor(Color.WHITE);
                txtDec.setBackgroundColor(Color.TRANSPARENT);
                getMonthTransac();
            }
        });

        txtDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month = yearTv.getText().toString() + "-12";
                txtJan.setBackgroundColor(Color.TRANSPARENT);
                txtFeb.setBackgroundColor(Color.TRANSPARENT);
                txtMar.setBackgroundColor(Color.TRANSPARENT);
                txtApr.setBackgroundColor(Color.TRANSPARENT);
                txtMay.setBackgroundColor(Color.TRANSPARENT);
                txtJun.setBackgroundColor(Color.TRANSPARENT);
                txtJul.setBackgroundColor(Color.TRANSPARENT);
                txtAug.setBackgroundColor(Color.TRANSPARENT);
                txtSep.setBackgroundColor(Color.TRANSPARENT);
                txtOct.setBackgroundColor(Color.TRANSPARENT);
                txtNov.setBackgroundColor(Color.TRANSPARENT);
                txtDec.setBackgroundColor(Color.WHITE);
                getMonthTransac();
            }
        });
    }

    /**
     * Month counterpart of getDateWise, with the same threading, disposal and response handling,
     * but it sends the month string set by the tapped label.
     */
    private void getMonthTransac() {
        RetroClient.getApiService().monthTransaction(userId, branchId, month)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MonthTransactionResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(MonthTransactionResponse transactionResponse) {
                        Log.e("result", "---" + transactionResponse.isResponse());
                        Log.e("msg", "---" + transactionResponse.getMessage());
                        if (transactionResponse.isResponse()) {
                            monthTransactionBeans = (ArrayList<MonthTransactionBean>) transactionResponse.getData();
                            setDetails();
                        } else
                            makeToast(transactionResponse.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the first element's customer, amount and total-order values. The list must hold at
     * least one element, because get(0) is called without a size check.
     */
    private void setDetails() {
        // Appending "" turns each value into its string form whatever its numeric type; passing an
        // int straight to setText would be read as a string resource id.
        txtMemebers.setText(monthTransactionBeans.get(0).getCustomer() + "");
        txtAmount.setText(monthTransactionBeans.get(0).getAmount() + "");
        txtOrders.setText(monthTransactionBeans.get(0).getTotalOrder() + "");
    }

    /**
     * Short toast tied to this activity; used both for server messages and for the generic failure
     * text.
     */
    private void makeToast(String message) {
        Toast.makeText(TransactionDetailsActivity.this, message, Toast.LENGTH_SHORT).show();

    }

    /**
     * Switches to month mode: sets the flags and both tab styles, then animates the month panel
     * open and the date panel shut. Setting both tabs each time keeps exactly one tab looking
     * active.
     */
    public void monthView() {
        monthSelected = true;
        dateSelected = false;
        monthWiseTv.setBackgroundColor(getResources().getColor(R.color.blue_500));
        monthWiseTv.setTextColor(Color.WHITE);
        dateWiseTv.setBackgroundColor(Color.WHITE);
        dateWiseTv.setTextColor(getResources().getColor(R.color.grey_500));
        expand(addExpenseConstraintLayout);
        collapse(dateWiseLay);
    }

    /**
     * Same flags and colours as monthView, but it sets visibility directly, with no animation and
     * no measuring, for use before the views are laid out.
     */
    public void initMonthView() {
        monthSelected = true;
        dateSelected = false;
        monthWiseTv.setBackgroundColor(getResources().getColor(R.color.blue_500));
        monthWiseTv.setTextColor(Color.WHITE);
        dateWiseTv.setBackgroundColor(Color.WHITE);
        dateWiseTv.setTextColor(getResources().getColor(R.color.grey_500));
        addExpenseConstraintLayout.setVisibility(View.VISIBLE);
        dateWiseLay.setVisibility(View.GONE);
    }

    /**
     * Mirror of monthView for date mode: the date tab becomes active, the month panel collapses
     * and the date panel expands.
     */
    public void dateView() {
        dateSelected = true;
        monthSelected = false;
        dateWiseTv.setBackgroundColor(getResources().getColor(R.color.blue_500));
        dateWiseTv.setTextColor(Color.WHITE);
        monthWiseTv.setBackgroundColor(Color.WHITE);
        monthWiseTv.setTextColor(getResources().getColor(R.color.grey_500));
        collapse(addExpenseConstraintLayout);
        expand(dateWiseLay);
    }

    /**
     * Animates a view from 1 px to its natural height, then hands the height back to WRAP_CONTENT.
     */
    public static void expand(final View v) {
        // Measures at the parent's exact width with an unbounded height, so the measured height is
        // what the content needs when wrapped to that width.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example of the duration below: a targetHeight of 300 px at density 2.0 gives a 150 ms
        // animation, and the same 300 px at density 3.0 gives 100 ms.
        final int targetHeight = v.getMeasuredHeight();

        // The height is set to 1 px before the view becomes VISIBLE, so it appears at almost no
        // height and grows from there instead of showing at its old size first.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Intermediate frames scale the measured height; for example, 300 px at time 0.5
                // gives 150. The final frame switches to WRAP_CONTENT so later content changes can
                // still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks a view from its current measured height to nothing and then hides it, so it only has
     * an effect on a view that has already been laid out. It never restores the height, but expand
     * always sets its own height before showing the view again.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // On the final frame the view becomes GONE rather than staying at 0 height, so
                    // it drops out of layout altogether.
                    v.setVisibility(View.GONE);
                } else {
                    // Example: an initialHeight of 200 at time 0.25 gives 200 - 50 = 150 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        // A view with a measured height of 0 gets a 0 ms duration, so it is hidden almost at once.
        v.startAnimation(a);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every tracked subscription but leaves the container reusable, unlike
        // dispose.
        disposables.clear();
    }
}
