/*
 * Scans the local subnet for peers and lists them, each with its MAC address and a vendor or
 * user-given name, in a RecyclerView. startSearch shows a non-cancelable progress dialog, spins
 * the refresh icon and starts the scanner. When the scan ends, onProcessFinished reads the ARP
 * table on a worker thread and passes it to Utility.getAvailablePeers, which fills the shared
 * peersList and then sends message 1 to the main-thread handler. That handler redraws the list,
 * removes the dialog and resets state, and state decides whether the back button works.
 */
package com.syrovio.networkchecker;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pddstudio.networkutils.NetworkUtils;
import com.pddstudio.networkutils.SubnetScannerService;
import com.pddstudio.networkutils.interfaces.ProcessCallback;
import com.pddstudio.networkutils.model.ScanResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PeersActivity extends AppCompatActivity implements ProcessCallback {
    private static final String TAG = PeersActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private PeersRecyclerAdapter peersRecyclerAdapter;
    private List<PeerEntity> peersList;
    private NetworkUtils networkUtils;
    private SubnetScannerService subnetScannerService;
    private ImageView refreshButton;
    private ImageView backButton;
    private Animation rotateAnimation;
    private ProgressDialog progressDialog;
    private Utility utility;
    private Handler handler;
    /**
     * Scan state is 1 after onProcessStarted, 0 once results are shown (0 is also the initial
     * value) and -1 after a failure. onBackPressed only leaves in state 0 or -1.
     */
    private int state;
    /**
     * Set to true when the single-threaded scan is chosen below Lollipop, which turns off the .255
     * check in onProcessUpdate. The shown code never sets it back to false.
     */
    private boolean minLevelThreshold = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peers);
        init();
        startSearch();
    }

    private void init() {
        utility = Utility.getInstance(this);
        networkUtils = NetworkUtils.get(this, true);
        // The list is copy-on-write because pool threads in getAvailablePeers add entries while
        // the adapter reads the same list on the main thread. The adapter holds this reference,
        // not a copy.
        peersList = new CopyOnWriteArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.peers_recycler);

        LinearLayoutManager linearLayoutManager =     new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        peersRecyclerAdapter = new PeersRecyclerAdapter(peersList, this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(peersRecyclerAdapter);

        refreshButton = (ImageView) findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Search peers");

        // The handler is created during onCreate, so it runs on the main thread. Message 1 comes
        // from Utility.getAvailablePeers after every ARP entry has been handled, and it is sent
        // even when the table is empty.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    peersRecyclerAdapter.notifyDataSetChanged();
                    progressDialog.dismiss();
                    refreshButton.clearAnimation();
                    state = 0;
                }
            }
        };
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that views inflated by this activity use its
        // font configuration.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while state is 1, which is the same period the non-cancelable dialog is
        // showing.
        if (state == 0 || state == -1)
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The dialog may still be showing if the activity is destroyed mid-scan. Dismissing it
        // before super prevents its window from leaking.
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void startSearch() {
        progressDialog.show();
        refreshButton.startAnimation(rotateAnimation);
        // Each search asks NetworkUtils for a scanner bound to this callback, with a timeout of
        // 10, and replaces the previous scanner reference.
        subnetScannerService = networkUtils.getSubNetScannerService(this).setTimeout(10);
        // Below Lollipop the single-threaded scan is used and minLevelThreshold disables the .255
        // check. From Lollipop on, the multi-threaded scan runs and onProcessUpdate ends it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            subnetScannerService.startScan();
            minLevelThreshold = true;
        }
        else
            subnetScannerService.startMultiThreadScanning();
    }

    //------------------------ProcessCallback interface-------------------------------------
    @Override
    public void onProcessStarted(@NonNull String serviceName) {
        state = 1;
        Log.d("CHECK","Start");
    }

    @Override
    public void onProcessFailed(@NonNull String serviceName, @Nullable String errorMessage, int errorCode) {
        state = -1;
        // Called on the scanner's thread: the dialog and the button are released on the main one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                refreshButton.clearAnimation();
            }
        });
    }

    @Override
    public void onProcessFinished(@NonNull String serviceName, @Nullable String endMessage) {
        // Runs on a new thread because getAvailablePeers blocks on its latch until every ARP entry
        // has been resolved.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Peers from the previous scan are removed first, so a refresh does not list them
                // twice.
                if (!peersList.isEmpty())
                    peersList.removeAll(peersList);
                utility.getAvailablePeers(networkUtils.getArpInfoList(), peersList, handler);
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("TAG", "onOptionsItemSelected " + item.getTitle());
        return false;
    }

    @Override
    public void onProcessUpdate(@NonNull Object processUpdate) {
        ScanResult scanResult = (ScanResult) processUpdate;
        Log.d("CHECK",scanResult.getIpAddress());

        // On the multi-threaded scan, the update for an address ending in .255 is treated as the
        // end of the scan. For example, x.y.z.255 calls onProcessFinished directly, while
        // x.y.z.254 does not.
        if (!minLevelThreshold) {
            if (scanResult.getIpAddress().endsWith(".255"))
                onProcessFinished("","");
        }
    }
}
