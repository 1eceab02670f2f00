/*
 * Lists reqlist documents whose status is "baru" through adapter, and opens topup_detail for a
 * tapped row. onCreate first sends the user to MainActivity when handler.getUserModelCount is
 * zero. It then sets up the toolbar drawer, registers a Firestore snapshot listener and attaches a
 * row click handler, and onDestroy removes the listener. Snapshots are handled as in history: one
 * captured list is appended to or rebuilt, and a new adapter is installed for each event.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class topup extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    private static final String TAG = "Log";
    DatabaseHandler handler = new DatabaseHandler(this);

    private ListView listview;
    private DrawerLayout drawer;


    FirebaseFirestore db ;

    private adapter mAdapter;
    private ListenerRegistration registration;


    Integer count, count1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);

        Toolbar toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);

        // Zero records means no login, so MainActivity is started on top. The rest of onCreate
        // still runs, which leaves this screen beneath it.
        if (handler.getUserModelCount() == 0) {
            Intent log = new Intent(topup.this, MainActivity.class);
            startActivity(log);

        }

        listview = findViewById(R.id.list_topup);

        db = FirebaseFirestore.getInstance();

        drawer = findViewById(R.id.drawer1_layout);
        NavigationView navigationView = findViewById(R.id.nav_view1);
        navigationView.setNavigationItemSelectedListener(this);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        //Buat menampilkan listview
        final ArrayList<customlist> reqList = new ArrayList<customlist>();
        // Unlike history, the filter keeps requests whose status is "baru", and the first event
        // delivers all of them as ADDED. The list captured here outlives each event and is the
        // only copy the adapters see.
        registration = db.collection("reqlist").whereEqualTo("status","baru").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
                if(e!=null){
                    Toast.makeText(topup.this, "Listen failed.", Toast.LENGTH_SHORT).show();
                }else{
                    for(DocumentChange dc: value.getDocumentChanges()){
                        switch(dc.getType()){
                            // A new document is appended from its nama, tanggal, saldo, atasnama,
                            // status, foto and id fields, in that order; a missing field is passed
                            // as null.
                            case ADDED:
                                reqList.add(new customlist(dc.getDocument().getString("nama"),dc.getDocument().getString("tanggal"), dc.getDocument().getString("saldo"),dc.getDocument().getString("atasnama"),dc.getDocument().getString("status"),dc.getDocument().getString("foto"),dc.getDocument().getString("id")));
                                continue;
                            // A modified or removed document triggers a full rebuild from the
                            // current result. A request moved from "baru" to another status
                            // arrives as REMOVED, so it drops out of this list here.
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
                    // A new adapter is installed for each event. adapter also writes each entry's
                    // id into the row's tId view, which the click handler depends on.
                    mAdapter = new adapter(topup.this,reqList);
                    listview.setAdapter(mAdapter);
                }
            }
        });


    // The click handler is set on the ListView itself, so it keeps working each time a new adapter
    // replaces the old one.
    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The id is read back from the clicked row's tId text rather than from the list, then
            // passed to topup_detail as the "id" extra.
            final String selected = ((TextView) view.findViewById(R.id.tId)).getText().toString();
            Intent coba = new Intent(topup.this, topup_detail.class);
            coba.putExtra("id",selected);
            startActivity(coba);
        }
    });

    }

    public void tampilList(){

    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered in onCreate so no snapshots arrive after the activity is
        // destroyed.
        registration.remove();
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){

        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
        } else{
            // With the drawer closed, back finishes this activity and starts a new topup, so back
            // never leaves this screen for the one below it.
            super.onBackPressed();
            startActivity(new Intent(this, topup.class));
            finish();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Choosing topup from the drawer starts another instance of this same screen; logout calls
        // deleteRecord before returning to MainActivity.
        switch (item.getItemId()){
            case R.id.nav_topup:
                Intent topup = new Intent(topup.this, topup.class);
                startActivity(topup);
                break;
            case R.id.nav_log:
                Intent history = new Intent(topup.this, history.class);
                startActivity(history);
                break;
            case R.id.nav_logout:
                handler.deleteRecord();
                Intent main = new Intent(topup.this, MainActivity.class);
                startActivity(main);
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
