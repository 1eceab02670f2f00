/*
 * Shows a live list of reqlist documents whose status is "selesai", rendered through adapter2,
 * under a toolbar with a navigation drawer. onCreate sets up the drawer and registers a Firestore
 * snapshot listener, and keeps its handle so onDestroy can remove it. Each snapshot updates one
 * list captured by the listener and then installs a new adapter2 over that list. The drawer and
 * back button move between this screen, topup and the login screen, and logout calls
 * handler.deleteRecord first.
 */
package com.dalvirio.android.finalv3;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class history extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    private static final String TAG = "Log";
    ListView listview;

    FirebaseFirestore db;

    DatabaseHandler handler = new DatabaseHandler(this);

    private adapter2 mAdapter;
    private ListenerRegistration registration;
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);


        db = FirebaseFirestore.getInstance();
        listview=findViewById(R.id.list_riwayat);

        drawer = findViewById(R.id.drawer2_layout);
        NavigationView navigationView = findViewById(R.id.nav_view2);
        navigationView.setNavigationItemSelectedListener(this);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Declared final so the anonymous listener can capture it; the same list persists across
        // every snapshot event for as long as the listener lives.
        final ArrayList<customlist> reqList = new ArrayList<customlist>();


        // The first event reports every matching document as ADDED. Later events list only what
        // changed, including documents that enter or leave the status filter.
        registration = db.collection("reqlist").whereEqualTo("status","selesai").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
                // On an error only a toast is shown, and the list and adapter are left as they
                // were.
                if(e!=null){
                    Toast.makeText(history.this, "Listen failed.", Toast.LENGTH_SHORT).show();
                }else{
                    for(DocumentChange dc: value.getDocumentChanges()){
                        switch(dc.getType()){
                            // An added document is appended as one row built from the fields nama,
                            // tanggal, saldo, atasnama, status, foto and id, in that order; an
                            // absent field comes through as null.
                            case ADDED:
                                reqList.add(new customlist(dc.getDocument().getString("nama"),dc.getDocument().getString("tanggal"), dc.getDocument().getString("saldo"),dc.getDocument().getString("atasnama"),dc.getDocument().getString("status"),dc.getDocument().getString("foto"),dc.getDocument().getString("id")));
                                continue;
                            // A change or a removal rebuilds the list from the whole current
                            // result instead of finding the affected row. For example, with three
                            // finished requests where one is deleted, the list is cleared and
                            // refilled with the remaining two.
                            case MODIFIED:
                                reqList.clear();
                                for(QueryDocumentSnapshot doc:value){
                                    reqList.add(new customlist(doc.getString("nama"),doc.getString("tanggal"), doc.getString("saldo"),doc.getString("atasnama"),doc.getString("status"),doc.getString("foto"),doc.getString("id")));
                                }
                                continue;
                            case REMOVED:
                                reqList.clear();
                                for(QueryDocumentSnapshot doc:value){
                                    reqList.add(new customlist(doc.getString("nama"),doc.getString("tanggal"), doc.getString("saldo"),doc.getString("atasnama"),doc.getString("status"),doc.getString("foto"),doc.getString("id")));
                                }
                                continue;
                        }
                        reqList.add(new customlist(dc.getDocument().getString("nama"),dc.getDocument().getString("tanggal"), dc.getDocument().getString("saldo"),dc.getDocument().getString("atasnama"),dc.getDocument().getString("status"),dc.getDocument().getString("foto"),dc.getDocument().getString("id")));
                    }
                    // A new adapter is installed after every event instead of notifying the old
                    // one, so the ListView redraws from the current list.
                    mAdapter = new adapter2(history.this,reqList);
                    listview.setAdapter(mAdapter);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops the snapshot listener so no events arrive after the activity is destroyed.
        registration.remove();
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        // An open drawer is closed first; otherwise the activity finishes and a topup screen is
        // started in its place.
        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
        } else{
            super.onBackPressed();
            startActivity(new Intent(this, topup.class));
            finish();
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Logout calls handler.deleteRecord before opening MainActivity, whose onCreate forwards
        // to topup only when getUserModelCount is non-zero.
        switch (item.getItemId()){
            case R.id.nav_topup:
                Intent topup = new Intent(history.this, topup.class);
                startActivity(topup);
                break;
            case R.id.nav_log:
                Intent history = new Intent(history.this, history.class);
                startActivity(history);
                break;
            case R.id.nav_logout:
                handler.deleteRecord();
                Intent main = new Intent(history.this, MainActivity.class);
                startActivity(main);
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
