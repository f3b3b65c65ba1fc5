/*
 * Lets the user run self-tests against the shop back ends and shows the results as a list of rows.
 * A tap on a shop's button calls runTest. That clears the old results and starts one task per
 * selected shop. Each task loads the shop's data, runs its test and hands the results back to the
 * UI thread, where populateTestResult draws them. The shared testCounter tracks tests that have
 * started but not yet reported. The spinner is hidden only when that count falls back to zero.
 */
package com.torroto.plaza.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torroto.coolblue.dao.CoolblueDao;
import com.torroto.coolblue.test.CoolblueFactoryTest;
import com.torroto.conrad.dao.ConradDao;
import com.torroto.conrad.test.Test;
import com.torroto.diagnose.TestResult;
import com.torroto.euroflorist.dao.EuroFloristDao;
import com.torroto.euroflorist.test.EuroFloristFactoryTest;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.IntentHandlerUtil;
import com.torroto.plaza.activities.utils.IntentHandlerUtil.UnableToParseException;
import com.torroto.utils.Log;
import com.torroto.utils.ShopHelper;
import com.torroto.utils.StringUtil;
import com.torroto.wehkamp.dao.WehkampDao;
import com.torroto.wehkamp.test.WehkampTest;
import com.torroto.zalando.dao.ZalandoDao;
import com.torroto.zalando.test.ZalandoTest;

import java.util.List;

public class DiagnosticsActivity extends BaseActivity {

    private LayoutInflater inflater;

    /**
     * The number of shop tests started by runTest whose results populateTestResult has not yet
     * drawn. It goes up by one per started test and down by one per drawn result, and it can grow
     * across runs that overlap.
     */
    private int testCounter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reset before super.onCreate, so a recreated activity starts with no pending tests and
        // stopSpinner can reach zero again.
        testCounter = 0;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diagnostics);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null owner stands for every shop: runTest with null runs all five tests. This row is
        // added first, so it sits at the top of the browsers layout.
        populateBrowseButton(null);

        // BOLCOM gets no button because runTest has no branch for it, so such a button would start
        // no test.
        for (Shop s : Shop.values()) {
            if (s != Shop.BOLCOM) {
                populateBrowseButton(s);
            }
        }
    }

    /**
     * Inflates one button row, adds it to the browsers layout itself and returns that
     * already-attached view. The click handler passes the captured owner, which may be null, on to
     * runTest.
     */
    public View populateBrowseButton(final Shop owner) {
        View v = inflater.inflate(R.layout.list_item_browse, null);
        TextView description = (TextView) v.findViewById(R.id.description);
        description.setText("Start the test");

        int resId;
        // The null "all shops" row has no shop logo, so it shows the launcher icon instead.
        if (owner == null) {
            resId = R.drawable.ic_launcher;
        } else {
            resId = ShopHelper.getOwnerLogo(owner);
        }

        ((ImageView) v.findViewById(R.id.image)).setImageResource(resId);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runTest(owner);
            }
        });
        ((LinearLayout) findViewById(R.id.browsers)).addView(v);

        return v;
    }

    /**
     * Runs on the UI thread once per finished shop test. The counter is decremented before
     * stopSpinner so the check sees the remaining count. For example, an "ALL" run sets the count
     * to 5, and only the fifth result hides the spinner. Each call appends one titled group, so
     * results from several shops stack up under R.id.result.
     */
    final void populateTestResult(final Shop owner, List<TestResult> listTestResults) {
        testCounter--;
        stopSpinner();
        View v = inflater.inflate(R.layout.list_wrapper, null);
        ((LinearLayout) findViewById(R.id.result)).addView(v);
        TextView header = (TextView) v.findViewById(R.id.title);
        LinearLayout childcon = (LinearLayout) v.findViewById(R.id.children);

        header.setText(ShopHelper.getOwnerTitle(this, owner));

        for (final TestResult result : listTestResults) {
            v = inflater.inflate(R.layout.test_results, null);
            childcon.addView(v);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView subtitle = (TextView) v.findViewById(R.id.subtitle);
            TextView subtitle2 = (TextView) v.findViewById(R.id.subtitle2);
            title.setText(result.getType().name());
            // Green marks a passed check and red a failed one; the type name is the only label.
            title.setTextColor(result.isResult() ? Color.GREEN : Color.RED);
            // With no reason, the first subtitle is hidden entirely rather than left as an empty
            // line.
            if (StringUtil.isEmpty(result.getReason())) {
                subtitle.setVisibility(View.GONE);
            } else {
                subtitle.setText(result.getReason());
            }
            subtitle2.setText(result.getUrl());

            // Tapping the URL line opens the tested address outside the app.
            subtitle2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityUtils.openExternalUrl(DiagnosticsActivity.this, result.getUrl());
                }
            });

            // The title becomes a link only when the test kept a parsed page. The link opens the
            // same screen the app would use for that page, built from the stored parse result, its
            // URL and the owner.
            if (result.getParsedPage() != null) {
                title.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = IntentHandlerUtil.getParsedPageIntent(DiagnosticsActivity.this, new AsyncResult<>(result.getParsedPage()),
                                    result.getUrl(), owner);
                            startActivity(intent);
                        } catch (UnableToParseException e) {
                            Log.e("DE_PLAZA_COM", e.getMessage(), e);
                        }

                    }
                });
            }

        }
    }

    /**
     * With a null owner every branch below runs, so five tests start and the counter goes up by
     * five. With a given shop, only its branch runs. Each task first loads that shop's data
     * through its DAO, then calls the shop's static test with the DAO's test input. The results go
     * back through runOnUiThread, because populateTestResult changes views.
     */
    final void runTest(final Shop owner) {
        startSpinner();
        ((LinearLayout) findViewById(R.id.result)).removeAllViews();
        ActivityUtils.showInfo(this, "Running test " + (owner == null ? "ALL" : owner.name()));

        // A TechnicalException from loading is logged and reported through showError, and the task
        // then carries on to the test call.
        if (owner == null || owner == Shop.WEHKAMP) {
            testCounter++;
            runAsync(new Runnable() {
                @Override
                public void run() {
                    try {
                        WehkampDao.getInstance().loadMTO();
                    } catch (TechnicalException e) {
                        Log.e("DE_PLAZA_COM", e.getMessage(), e);
                        showError("Unable to load wehkamp mto");
                    }
                    final List<TestResult> listTestResults = WehkampTest.test(WehkampDao.getInstance().getWehkampMTO().getTestInput());

                    // The result list is final so the UI runnable can capture it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            populateTestResult(Shop.WEHKAMP, listTestResults);
                        }
                    });
                }
            });
        }
        if (owner == null || owner == Shop.ZALANDO) {
            testCounter++;
            runAsync(new Runnable() {
                @Override
                public void run() {
                    try {
                        ZalandoDao.getInstance().loadMTO();
                    } catch (TechnicalException e) {
                        Log.e("DE_PLAZA_COM", e.getMessage(), e);
                        showError("Unable to load zalando mto");
                    }
                    final List<TestResult> listTestResults = ZalandoTest.test(ZalandoDao.getInstance().getMto().getTestInput());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            populateTestResult(Shop.ZALANDO, listTestResults);
                        }
                    });
                }
            });

        }
        if (owner == null || owner == Shop.CONRAD) {
            testCounter++;
            runAsync(new Runnable() {
                @Override
                public void run() {
                    try {
                        ConradDao.getInstance().loadMTO();
                    } catch (TechnicalException e) {
                        Log.e("DE_PLAZA_COM", e.getMessage(), e);
                        showError("Unable to load conrad mto");
                    }
                    final List<TestResult> listTestResults = Test.test(ConradDao.getInstance().getMto().getTestInput());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            populateTestResult(Shop.CONRAD, listTestResults);
                        }
                    });
                }
            });
        }
        if (owner == null || owner == Shop.COOLBLUE) {
            testCounter++;
            runAsync(new Runnable() {
                @Override
                public void run() {
                    CoolblueDao dao = CoolblueDao.getInstance();
                    try {
                        dao.loadMTO();
                    } catch (TechnicalException e) {
                        Log.e("DE_PLAZA_COM", e.getMessage(), e);
                        showError("Unable to load coolblue mto");
                    }
                    final List<TestResult> listTestResults = CoolblueFactoryTest.test(dao.getMto().getTestInput());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            populateTestResult(Shop.COOLBLUE, listTestResults);
                        }
                    });
                }
            });
        }
        if (owner == null || owner == Shop.EUROFLORIST) {
            testCounter++;
            runAsync(new Runnable() {
                @Override
                public void run() {
                    try {
                        EuroFloristDao.getInstance().loadMTO();
                    } catch (TechnicalException e) {
                        Log.e("DE_PLAZA_COM", e.getMessage(), e);
                        showError("Unable to load euroflorist mto");
                    }
                    final List<TestResult> listTestResults = EuroFloristFactoryTest.test(EuroFloristDao.getInstance().getMto().getTestInput());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            populateTestResult(Shop.EUROFLORIST, listTestResults);
                        }
                    });
                }
            });
        }

    }

    /** Shows an error Toast from a test thread: a Toast needs the UI thread. */
    private void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.showError(DiagnosticsActivity.this, message);
            }
        });
    }

    @Override
    public void startSpinner() {
        findViewById(R.id.spinner).setVisibility(View.VISIBLE);
    }

    @Override
    public void stopSpinner() {
        // Unlike startSpinner, which always shows the spinner, this hides it only when no started
        // test is still pending.
        if (testCounter == 0)
            findViewById(R.id.spinner).setVisibility(View.GONE);
    }
}
