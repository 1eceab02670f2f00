/*
 * Logs the user in by PIN and then hands off to the topup screen. onCreate goes straight to topup
 * when the DatabaseHandler already holds records. Otherwise move, which is tied to a view, reads
 * the typed PIN and queries the Firestore "login" collection for a matching document. On exactly
 * one match it stores the PIN in custompin, calls handler.addRecord and opens topup. The Firestore
 * result arrives asynchronously, so every step after the query runs inside the completion
 * listener.
 */
package com.dalvirio.android.finalv3;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "Log";

    DatabaseHandler handler = new DatabaseHandler(this);

    custompin model = new custompin();
    ArrayList<String> listpin = new ArrayList<>();
    DocumentReference docRef;
    Integer order;
    String xpin, tpin, dariPin;

    EditText pin;
    FirebaseFirestore db ;
    SQLiteDatabase loginDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        db = FirebaseFirestore.getInstance();

        // A non-zero count is treated as an existing session; this screen is not finished, so it
        // stays in the back stack beneath topup.
        if (handler.getUserModelCount() != 0) {
            Intent topup = new Intent(MainActivity.this, topup.class);
            startActivity(topup);
        }

    }

    /**
     * Left empty so the back button does nothing on the login screen.
     */
    @Override
    public void onBackPressed(){
    }


    //metode untuk pindah activity setelah pin cocok
    public void move(View view){

        pin = findViewById(R.id.ePIN);
        tpin = pin.getText().toString();


        // matches("") is true only for an empty field, so a PIN made of spaces still goes to the
        // query.
        if(tpin.matches("")){
            Toast.makeText(this, "Masukkan PIN anda terlebih dahulu", Toast.LENGTH_SHORT).show();
        } else {

            //cek pin dari database
            db.collection("login").whereEqualTo("pin", tpin).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    if(task.isSuccessful()){
                        // hitung counts the matching documents, and only the first one's pin is
                        // kept. Two documents sharing a PIN give hitung 2 and are rejected just
                        // like no match at all.
                        int hitung=0;
                            for(QueryDocumentSnapshot document: task.getResult()){
                                hitung++;
                                if(hitung==1){
                                    dariPin=document.getData().get("pin").toString();
                                }
                            }

                            //cek apakah pin ada di dalam database atau tidak
                            if(hitung==1){
                                model.setPin(dariPin);

                                handler.addRecord();
                                Intent topup = new Intent(MainActivity.this, topup.class);
                                startActivity(topup);

                            } else {
                                Toast.makeText(MainActivity.this, "PIN anda salah ", Toast.LENGTH_SHORT).show();
                            }


                    } else {
                        // A failed query shows and logs the exception text; nothing is stored and
                        // the user stays on this screen.
                        Toast.makeText(MainActivity.this, "ERROR"+task.getException().toString(), Toast.LENGTH_SHORT).show();
                        Log.d("TAG", task.getException().toString());
                    }
                }
            });
        }
    }


}
