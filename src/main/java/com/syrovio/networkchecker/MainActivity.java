/*
 * Main screen that shows the device's network details through data binding and swaps two fragments
 * in one container: a button menu and a detail list. getWorkerThread builds a thread that calls
 * Utility.createEntityFromJSON(null). It posts the entity to a Handler as message what 0, or posts
 * what -1 on failure. The handler stops the refresh animation, fills the info fragment's list and
 * binds the entity. The header views sit in static fields so that the static nested fragments can
 * toggle them when their views are created. The peers and router screens open only while Wi-Fi is
 * enabled.
 */
package com.syrovio.networkchecker;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovio.networkchecker.add_ipinfo.AddInfoRecyclerAdapter;
import com.syrovio.networkchecker.presentation.main.ipinfo.InfoItem;
import com.syrovio.networkchecker.databinding.DesignedMainBinding;
import com.pddstudio.networkutils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    /**
     * Static so the nested static fragment classes can reach them; init reassigns them each time
     * the activity is created.
     */
    private static ImageView backButton;
    private static TextView title, ipInfo;

    private Utility utility;
    private Handler handler;
    private NetworkEntity entity;
    private ImageView refreshButton;
    private NetworkUtils networkUtils;
    private DesignedMainBinding binding;
    private Animation rotateAnimation;
    private AlphaAnimation buttonClick;

    private AddInfoFragment addInfoFragment;
    private ButtonFragment buttonFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and window flag are set before super.onCreate so they apply to the first layout.
        setTheme(R.style.AppTheme_NoActionBar);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.designed_main);

        init();

        // Added only on first creation; after recreation the fragment manager restores whichever
        // fragment was showing, and adding again would put a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, buttonFragment)
                    .commit();
        }

        // Starts the first fetch at once; getWorkerThread also disables and spins the refresh
        // button until the handler answers.
        getWorkerThread().start();
    }

    private void init() {

        // Set the content view using Data Binding
        binding = DataBindingUtil.setContentView(this, R.layout.designed_main);

        utility = Utility.getInstance(this);

        buttonFragment = new ButtonFragment();
        // After a recreation the fragment manager has restored the info fragment on screen: the
        // handler fills that one.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        addInfoFragment = shown instanceof AddInfoFragment ? (AddInfoFragment) shown : new AddInfoFragment();

        // Press feedback: each clicked view briefly fades from full to 80% opacity.
        buttonClick = new AlphaAnimation(1.0f, 0.8f);
        title = (TextView) findViewById(R.id.title);
        ipInfo = (TextView) findViewById(R.id.ip_info);
        backButton = (ImageView) findViewById(R.id.back_button);

        refreshButton = (ImageView) findViewById(R.id.refresh_button);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);

        // Refresh Button handling
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new thread; getWorkerThread keeps the button unclickable until
                // the handler re-enables it.
                getWorkerThread().start();
            }
        });

        // Handler for Worker Thread
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                refreshButton.setClickable(true);
                refreshButton.clearAnimation();

                if (msg.what == 0) {
                    entity = (NetworkEntity) msg.obj;

                    // The fragment builds its list and adapter in its constructor, so the list is
                    // refilled even before the fragment is shown and appears when it is opened.
                    if (addInfoFragment.ipInfoItems != null && addInfoFragment.adapter != null) {
                        entity.addInfoList(addInfoFragment.ipInfoItems);
                        addInfoFragment.adapter.notifyDataSetChanged();
                    }
                    // Setting the network variable refreshes the layout expressions that read it.
                    binding.setNetwork(entity);
                } else {
                    Toast.makeText(MainActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        };

        NetworkUtils.initSingleton(this);
        networkUtils = NetworkUtils.get();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Every clicked view gets the fade feedback before its id is checked.
     */
    public void onClick(View view) {

        view.startAnimation(buttonClick);

        if (view.getId() == R.id.info_button) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // addToBackStack lets the back button or back key return to the button fragment.
            fragmentTransaction.replace(R.id.container, addInfoFragment)
                    .addToBackStack(null)
                    .commit();
        }

        if (view.getId() == R.id.back_button) {
            onBackPressed();
        }

        if (view.getId() == R.id.peers_button) {
            checkAndStartActivity(PeersActivity.class);
        }

        if (view.getId() == R.id.iptracker_button) {
            Intent startIpTracker = new Intent(MainActivity.this, IpTrackerActivity.class);
            startActivity(startIpTracker);
        }

        if (view.getId() == R.id.router_button) {
            checkAndStartActivity(RouterActivity.class);
        }
    }

    /**
     * Returns whether the activity was started; with Wi-Fi off it shows a toast instead. The
     * callers here ignore the result.
     */
    private boolean checkAndStartActivity(Class<?> activityClass) {
        boolean isStarted;
        if (utility.isWifiEnabled()) {
            Intent startActivity = new Intent(MainActivity.this, activityClass);
            startActivity(startActivity);
            isStarted = true;
        } else {
            Toast.makeText(MainActivity.this, "Check Wi-Fi connection", Toast.LENGTH_SHORT).show();
            isStarted = false;
        }
        return isStarted;
    }

    /**
     * Puts the refresh button into its busy state and returns a thread that is not yet started;
     * the caller must call start, and the handler clears the busy state.
     */
    private Thread getWorkerThread() {
        refreshButton.setClickable(false);
        refreshButton.startAnimation(rotateAnimation);
        refreshButton.animate();

        return new Thread() {
            @Override
            public void run() {
                try {
                    // Here the argument is null, while IpTrackerActivity passes a typed address; a
                    // fetch or parse failure is sent as what -1 so the handler shows a toast.
                    entity = utility.createEntityFromJSON(null);
                    Log.d("TAG", entity.toString());
                    handler.sendMessage(handler.obtainMessage(0, entity));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(-1));
                }
            }
        };
    }

    /**
     * Menu fragment; creating its view hides the back button and IP header and shows the title.
     */
    public static class ButtonFragment extends Fragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            backButton.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            ipInfo.setVisibility(View.GONE);
            return inflater.inflate(R.layout.button_fragment, container, false);
        }
    }

    /**
     * Detail fragment whose list and adapter live as long as the fragment instance, so the handler
     * can refill them whether or not its view exists.
     */
    public static class AddInfoFragment extends Fragment {

        private RecyclerView recyclerView;
        public List<InfoItem> ipInfoItems;
        public AddInfoRecyclerAdapter adapter;

        public AddInfoFragment() {
            ipInfoItems = new ArrayList<>();
            adapter = new AddInfoRecyclerAdapter(ipInfoItems);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The reverse of ButtonFragment: shows the back button and IP header and hides the
            // title.
            backButton.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            ipInfo.setVisibility(View.VISIBLE);
            View view = inflater.inflate(R.layout.addinfo_fragment, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.ipinfo_recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);
            // The same adapter is reattached each time the view is recreated, keeping the items
            // the handler already filled.
            recyclerView.setAdapter(adapter);
            return view;
        }
    }
}
