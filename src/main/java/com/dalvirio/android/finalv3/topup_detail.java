/*
 * Loads one top-up request from the "reqlist" collection by the id passed in the launching intent
 * and shows its name, id, account name and amount in the form fields. On confirmation, it looks up
 * the customer with that id in "DB_costumer_catalog". In one Firestore transaction it marks the
 * request finished and adds the amount to the customer's saldo. The request lookup stores the
 * request document id in requestKey. The customer lookup fills id2 with the balance and id3 with
 * the customer document id, and confirmation only goes ahead once those fields are filled. A
 * navigation drawer links to the top-up list, history and logout.
 */
package com.dalvirio.android.finalv3;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Transaction;

public class topup_detail extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawer;
    /**
     * Used here only on logout, to delete the locally stored record before returning to
     * MainActivity.
     */
    DatabaseHandler handler = new DatabaseHandler(this);
    ListView listview;
    FirebaseFirestore db;
    private static  final String TAG = "Log";
    customtopup model = new customtopup();
    /**
     * Holds the reqlist document id that the confirm transaction updates; it is set only when the
     * request query matched exactly one document.
     */
    customkey requestKey = new customkey();
    /**
     * Set from the amount field at confirm time and read inside the transaction function.
     */
    long topupTotal;
    String total2, dariId, dariSaldo,tid,test;
    Button button;
    ImageView imageView;
    EditText id, nama, total, atasnama;
    TextView id2, id3;
    /**
     * Starts false, so the first call to full enlarges the image.
     */
    boolean isImageFitToScreen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_detail);
        db = FirebaseFirestore.getInstance();
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras with an "id" string; request documents are
        // matched on their "id" field, not on document id.
        String myVal = extras.getString("id");
        imageView = findViewById(R.id.ePic);
        nama=findViewById(R.id.eNama);
        id=findViewById(R.id.eID);
        total=findViewById(R.id.eTotal);
        atasnama=findViewById(R.id.eAN);
        id2=findViewById(R.id.eID2);
        id3=findViewById(R.id.eID3);
        db.collection("reqlist")
                .whereEqualTo("id",myVal)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            int hitung=0;
                            // Every match overwrites the fields, so the last document is what is
                            // shown, while dariId keeps the first document's id.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                hitung++;
                                if (hitung == 1) {
                                    dariId = document.getId();
                                }
                                nama.setText(document.getData().get("nama").toString());
                                id.setText(document.getData().get("id").toString());
                                atasnama.setText(document.getData().get("atasnama").toString());
                                total.setText(document.getData().get("saldo").toString());


                            }
                            // With zero or two or more matches requestKey stays unset, so the
                            // confirm transaction has no request document to point at.
                            if (hitung==1) {
                                requestKey.setId(dariId);
                            }
                        } else {
                            Log.d(TAG, "Error getting documents: ", task.getException());
                        }
                    }
                });

        Toolbar toolbar = findViewById(R.id.toolbar3);
        setSupportActionBar(toolbar);

        listview=findViewById(R.id.list_topup);
        drawer = findViewById(R.id.drawer3_layout);
        NavigationView navigationView = findViewById(R.id.nav_view3);
        navigationView.setNavigationItemSelectedListener(this);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
    }

    /**
     * Toggles the picture between filling its parent and its natural size by editing the existing
     * layout params, then requests a new layout so the change shows.
     */
    public void full(View view){
        isImageFitToScreen = !isImageFitToScreen;
        int size = isImageFitToScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.getLayoutParams().width = size;
        imageView.getLayoutParams().height = size;
        imageView.requestLayout();
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            // With the drawer closed, back also opens the top-up list and finishes this screen
            // instead of only popping it.
            super.onBackPressed();

            Intent i = new Intent(this, topup.class);
            startActivity(i);
            finish();

        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_topup) {
            Intent i2 = new Intent(this, topup.class);
            startActivity(i2);
        }
        else if (id == R.id.nav_logout) {
            // Logout clears the local record first so MainActivity starts without it; this screen
            // is not finished here.
            handler.deleteRecord();
            Intent i3 = new Intent(this, MainActivity.class);
            startActivity(i3);
        }   else if (id == R.id.nav_log) {
            Intent i4 = new Intent(this, history.class);
            startActivity(i4);
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Each click starts a fresh customer lookup, but the branch below reads id2 and id3 as left by
     * an earlier lookup. In practice the first click only fills them and a second click performs
     * the top-up.
     */
    public void konfirmasi(View view){
        db.collection("DB_costumer_catalog")
                .whereEqualTo("id",id.getText().toString())
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if(task.isSuccessful()){
                            int hitung=0;
                            for (QueryDocumentSnapshot document: task.getResult()){
                                hitung++;
                                if(hitung==1) {
                                    dariSaldo = document.getData().get("saldo").toString();
                                }
                                // As with the request query, the fields show the last matching
                                // customer while dariSaldo keeps the first.
                                id2.setText(document.getData().get("saldo").toString());
                                id3.setText(document.getId());

                            }
                            if(hitung==1){
                                // model receives the balance only for a single match; it is not
                                // read again in this class.
                                model.setTotal(dariSaldo);

                            }
                        }else {
                            Toast.makeText(topup_detail.this,"ERROR" + task.getException().toString(),Toast.LENGTH_SHORT).show();
                            Log.d("TAG", task.getException().toString());

                        }
                    }
                });
        // The lookup above is asynchronous; the balance is only available on a later click
        if(id2.getText().toString().matches("")){
            Toast.makeText(this,"Click Again",Toast.LENGTH_SHORT).show();
        }else{
            try {
                // A non-numeric amount stops here, before any document is read or written.
                topupTotal = Integer.parseInt(total.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(this,"Total tidak valid",Toast.LENGTH_SHORT).show();
                return;
            }
            // The customer document id comes from id3, filled by the lookup of an earlier click.
            final DocumentReference customerRef = db.collection("DB_costumer_catalog").document(id3.getText().toString());
            final DocumentReference requestRef = db.collection("reqlist").document(requestKey.getId());
            //status dan saldo dibaca dan ditulis dalam satu transaksi, agar permintaan hanya ditambahkan sekali ke saldo terbaru
            db.runTransaction(new Transaction.Function<Boolean>() {
                @Override
                public Boolean apply(@NonNull Transaction transaction) throws FirebaseFirestoreException {
                    // Only a request still in status "baru" is applied. After one successful
                    // confirm the status is "selesai", so a repeated confirm returns false and
                    // writes nothing.
                    if (!"baru".equals(transaction.get(requestRef).getString("status"))) {
                        return false;
                    }
                    // Saldo is stored as a string and parsed here. For example, stored "50000"
                    // with an amount of 20000 gives 70000, which is written back as the string
                    // "70000".
                    long customerSaldo = Integer.parseInt(transaction.get(customerRef).getString("saldo"));
                    transaction.update(requestRef,"status","selesai");
                    transaction.update(customerRef,"saldo",String.valueOf(topupTotal+customerSaldo));
                    return true;
                }
            }).addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    // The messages appear only when the transaction committed and returned true.
                    // An already-finished request or a failure shows nothing.
                    if (task.isSuccessful() && task.getResult()) {
                        Toast.makeText(topup_detail.this, "Confirmed", Toast.LENGTH_SHORT).show();
                        Toast.makeText(topup_detail.this, "Saldo Ditambah", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The screen moves to the top-up list right after starting the transaction, without
            // waiting for its result.
            Intent intents=new Intent(this, topup.class);
            startActivity(intents);
            finish();
        }


    }
}
