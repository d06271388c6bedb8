/*
 * Screen that looks up details for an address the user types in and shows them as a list. onClick
 * checks the input against ipPattern and starts a BackgroundTask. The task shows the progress
 * dialog, calls Utility.createEntityFromJSON off the main thread, then on the main thread refills
 * the shared items list that the adapter was built on. The entity from the last successful lookup
 * feeds the map button, which opens a geo URI or falls back to a web map URL. Input that fails the
 * pattern, or a lookup that returns null, makes the field shake with an error border.
 */
package com.syrovio.networkchecker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syrovio.networkchecker.add_ipinfo.AddInfoRecyclerAdapter;
import com.syrovio.networkchecker.presentation.main.ipinfo.InfoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IpTrackerActivity extends AppCompatActivity {

    private static String TAG = IpTrackerActivity.class.getSimpleName();

    private EditText ipInput;
    private Pattern ipPattern;
    private RelativeLayout ipInfoLayout;

    private Utility utility;
    private InputMethodManager imm;
    private Animation shakeAnimation;
    private NetworkEntity networkEntity;
    private ProgressDialog progressDialog;
    private BackgroundTask backgroundTask;

    private RecyclerView recyclerView;
    private AddInfoRecyclerAdapter adapter;
    /**
     * The adapter holds this same list instance; it is changed in place and the adapter notified,
     * never replaced.
     */
    private List<InfoItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_tracker);

        utility = Utility.getInstance(this);

        items = new ArrayList<>();

        ipInput = (EditText) findViewById(R.id.ip_input);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Track Ip");

        ipPattern = Pattern.compile("^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}$");
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        ipInfoLayout = (RelativeLayout) findViewById(R.id.ip_info_layout);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        recyclerView = (RecyclerView) findViewById(R.id.iptracker_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new AddInfoRecyclerAdapter(items);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * One click handler shared by several buttons; each branch checks the view id, and the
     * keyboard is hidden before the input is read.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.search_button) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            String inputString = ipInput.getText().toString();

            if (!inputString.isEmpty() && ipPattern.matcher(inputString).matches()) {

                // A new task is made for each search because an AsyncTask instance can be executed
                // only once; the field keeps it so onDestroy can cancel it.
                backgroundTask = new BackgroundTask();
                backgroundTask.execute(inputString);
            } else {
                shakeIpInput();
            }
        }

        if (view.getId() == R.id.map_button) {
            // Does nothing until a successful lookup has stored an entity that has a location.
            if (networkEntity != null && networkEntity.getLocation() != null) {
                // The location string serves both as the geo coordinates and inside the query
                // label.
                Intent jumpToMap = new Intent(Intent.ACTION_VIEW, Uri.parse(("geo:" + networkEntity.getLocation() + "?q=" +
                        networkEntity.getLocation() + "(Ip Location)")));
                // resolveActivity returns null when no installed app handles geo URIs, and the web
                // map URL is opened instead.
                if (jumpToMap.resolveActivity(getPackageManager()) != null) {
                    startActivity(jumpToMap);
                } else {
                    Intent finallyJump = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com.ua/maps/place/" +
                            networkEntity.getLocation()));
                    startActivity(finallyJump);
                }
            }
        }

        if (view.getId() == R.id.back_button) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // A lookup still running must not reach this activity's dialog and views once it is gone.
        if (backgroundTask != null) {
            backgroundTask.cancel(true);
        }
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Marks the field as wrong; only a later successful lookup restores the normal border.
     */
    private void shakeIpInput() {
        ipInput.setBackground(getResources().getDrawable(R.drawable.edit_text_wrong_border));
        ipInput.startAnimation(shakeAnimation);
    }

    private class BackgroundTask extends AsyncTask<String, Void, NetworkEntity> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected NetworkEntity doInBackground(String... params) {
            NetworkEntity networkEntity;

            try {
                networkEntity = utility.createEntityFromJSON(params[0]);
            } catch (IOException | JSONException e) {
                networkEntity = null;
            }

            return networkEntity;
        }

        @Override
        protected void onPostExecute(NetworkEntity networkEntity) {
            progressDialog.dismiss();

            // Old results are cleared first, so a failed lookup leaves the list empty rather than
            // showing the previous address's data.
            if (!items.isEmpty()) {
                items.clear();
                adapter.notifyDataSetChanged();
            }

            if (networkEntity != null) {
                IpTrackerActivity.this.networkEntity = networkEntity;
                // ipTrackerList fills items in place; the notify afterwards redraws the five rows
                // it adds.
                networkEntity.ipTrackerList(items);
                adapter.notifyDataSetChanged();

                // The panel is revealed only while it is GONE, so this runs once; pan mode makes
                // the keyboard shift the window instead of resizing it.
                if (ipInfoLayout.getVisibility() == View.GONE) {
                    ipInfoLayout.setVisibility(View.VISIBLE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
                ipInput.setBackground(getResources().getDrawable(R.drawable.edit_text_border));

            } else {
                shakeIpInput();
            }
        }
    }
}
