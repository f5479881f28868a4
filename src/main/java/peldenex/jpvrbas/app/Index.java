/*
 * Start screen that keeps the app's data in SharedPreferences stores and refreshes it from a
 * server. On first run, when the "main" store holds no "link", it parses the four bundled XML
 * assets and writes them out through the save methods. If a Wi-Fi or mobile network is up, it then
 * starts DownloadVersionXml. The background task downloads the listed files, compares versions,
 * and leaves parsed results in the parser fields and the static flags. onPostExecute, on the UI
 * thread, replays the same save methods only when nothing failed and some version changed; two
 * buttons open the other screens and Back asks before closing.
 */
package peldenex.jpvrbas.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

public class Index extends Activity {

    XMLparserMAIN xmlMain;
    XMLparserRV xmlRV;
    XMLparserMK xmlMK;
    XMLparserTA xmlTA;
    /**
     * Set by updateConnectedFlags from the active network's type; at most one of the two can be
     * true.
     */
    private static boolean wifiConnected = false;
    private static boolean mobileConnected = false;
    /**
     * Written by the background task and read in onPostExecute; being static they keep values from
     * an earlier run, so onCreate resets both before each download.
     */
    private static boolean updateError = false;
    private static boolean updateFlag = false;
    /**
     * Text of the downloaded log file with its lines joined without separators; stays empty unless
     * the log's version changed.
     */
    private String logFile="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        // A missing "link" key means the main data was never saved or was cleared, so the bundled
        // assets seed every store before any download.
        SharedPreferences sharedPref = getSharedPreferences("main", Context.MODE_PRIVATE);
        String reciveDefaultFlag = sharedPref.getString("link", null);
        if(reciveDefaultFlag==null){
            AssetManager assetManager = getResources().getAssets();

            xmlMain = new XMLparserMAIN();
            //RV
            xmlRV = new XMLparserRV();

            //MK
            xmlMK = new XMLparserMK();

            //TA
            xmlTA = new XMLparserTA();

            //MAIN
            InputStream inputStreamMain;
            // An asset that fails to open is ignored, and the save that follows still runs on the
            // parser's possibly empty data.
            try {
                inputStreamMain = assetManager.open("main.xml");
                xmlMain.get(inputStreamMain);
            } catch (IOException e) {}
            saveMainXmlValue();
            //RV
            InputStream inputStreamRV;
            try {
                inputStreamRV = assetManager.open("rv.xml");
                xmlRV.get(inputStreamRV);
            } catch (IOException e) {}
            saveRvXmlValue();
            //MK
            InputStream inputStreamMK;
            try {
                inputStreamMK = assetManager.open("mk.xml");
                xmlMK.get(inputStreamMK);
            } catch (IOException e) {}
            saveMkXmlValue();
            //TA
            InputStream inputStreamTA;
            try {
                inputStreamTA = assetManager.open("ta.xml");
                xmlTA.get(inputStreamTA);
            } catch (IOException e) {}
            saveTaXmlValue();
        }

        //check internet connection
        updateConnectedFlags();
        // Only a connected network starts the download, and the flags are reset first so the
        // result reflects this run alone.
        if(wifiConnected || mobileConnected) {
            updateError = false;
            updateFlag = false;
            // The argument is ignored; doInBackground reads the base link and file list from the
            // "main" store.
            DownloadVersionXml x = new DownloadVersionXml();
            x.execute("");
        }else{
            Toast.makeText(this, "Nema konekcije prema intenetu", Toast.LENGTH_LONG).show();
        }
        final Button btnRv = (Button) findViewById(R.id.btn_rv);
        btnRv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainMany.class);
                startActivity(intent);
            }
        });

        final Button btnTa = (Button) findViewById(R.id.btn_ta);
        btnTa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TA_0_Index.class);
                startActivity(intent);
            }
        });
    }

    /**
     * A missing or disconnected active network clears both flags; a connected network of another
     * type, such as Ethernet, also leaves both false.
     */
    private void updateConnectedFlags() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isConnected()) {
            wifiConnected = activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = activeInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } else {
            wifiConnected = false;
            mobileConnected = false;
        }
    }

/**
 * Rewrites the "main" store from xmlMain.mainData by position: entry 0 is "link,rvid,taid", entry
 * 1 is an optional comma list of stores to delete, entry 2 is "rv" and entry 3 is "ta". Every
 * later entry overwrites "files", so the last one wins. The store is cleared and committed first
 * so keys absent from the new data do not survive.
 */
public  void saveMainXmlValue(){
    SharedPreferences sharedPrefMain = getSharedPreferences("main", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPrefMain.edit();
    editor.clear();
    editor.commit();
    int i=0;
    String [] dbDelete = null;
    for(String d:xmlMain.mainData){
        if(i==0){//LINK
            // Entry 0 must have at least three comma parts for the three keys below.
            String[] temp=d.split(Pattern.quote(","));
            editor.putString("link", temp[0]);
            editor.putString("rvid", temp[1]);
            editor.putString("taid", temp[2]);
        }else if(i==1 && !d.equals("")){/////DB DELETE
            dbDelete=d.split(Pattern.quote(","));
        }
        else if(i==2){
            editor.putString("rv", d);
        }else if(i==3){
            editor.putString("ta", d);
        }
        else{
            editor.putString("files", d);
        }
        i++;
    }
    editor.commit();
    // Each listed name becomes its preferences XML path under the app's shared_prefs folder. Names
    // whose path resolves outside that folder are skipped; existing ones are cleared through the
    // preferences API before the file itself is deleted.
    if(dbDelete!=null){
        for(String db:dbDelete){
            String tNewPath = getFilesDir().getParent() + "/shared_prefs/" + db + ".xml";
            File deletePrefFile = new File(tNewPath);
            File prefsDir = new File(getFilesDir().getParent() + "/shared_prefs");
            if(!isInsideFolder(prefsDir, deletePrefFile)) {
                continue;
            }
            if(deletePrefFile.exists()) {
                editor = getSharedPreferences(db, Context.MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
                deletePrefFile.delete();
            }
        }
    }
// Emptying the list means onPostExecute later sees no pending main data unless the download
// refilled it.
xmlMain.mainData.clear();
}
/**
 * Compares canonical paths, so ".", ".." and links are resolved first; the separator appended to
 * the base keeps a sibling such as "shared_prefs2" from matching. Any IOException counts as
 * outside.
 */
private static boolean isInsideFolder(File folder, File file) {
    try {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    } catch (IOException e) {
        return false;
    }
}
/**
 * rvData is a flat list of groups, each made of a store name, its values, then "-". For example,
 * ["a","x","y","-"] clears store "a" and saves "0"="x" and "1"="y". i counts the position inside
 * the current group, and a "-" commits the group and resets i so the next entry names a new store.
 */
public  void saveRvXmlValue(){
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor=null;
    int i=0;
    for(String d:xmlRV.rvData){
        if(i==0){
            sharedPref = getSharedPreferences(d, Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.clear();
            editor.commit();
            i++;
        }
        else if(d.equals("-")){
            editor.commit();
            i=0;
        }
        else {
            editor.putString(String.valueOf(i-1), d);
            i++;
        }
    }
    i=0;
    //Price
    sharedPref = getSharedPreferences("ce", Context.MODE_PRIVATE);
    editor = sharedPref.edit();
    editor.clear();
    editor.commit();
    for(String d:xmlRV.rvPriceData){
        editor.putString(String.valueOf(i), d);
        i++;
    }
    editor.commit();
    // Clearing both lists lets onPostExecute skip this store when a download brought no new RV
    // data.
    xmlRV.rvData.clear();
    xmlRV.rvPriceData.clear();
}
/**
 * mkData fills one store named by its first entry: entry 1 is saved as "menu", entry 2 as "info",
 * and each later entry n under key n-3. For example, the sixth entry (n=5) is saved under "2".
 */
public  void saveMkXmlValue(){
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor=null;
    int i=0;
    for(String d:xmlMK.mkData){
        if(i==0){
            sharedPref = getSharedPreferences(d, Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.clear();
            editor.commit();
        }else if(i==1){
            editor.putString("menu", d);
        }else if(i==2){
            editor.putString("info", d);
        } else {
            editor.putString(String.valueOf(i-3), d);
        }
        i++;
    }
    editor.commit();
xmlMK.mkData.clear();
}
/**
 * Uses the same name, values, "-" grouping as saveRvXmlValue, once over taData and once over
 * taCountryData; a group is committed only when its "-" arrives.
 */
public  void saveTaXmlValue(){
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor=null;
    int i=0;
    for(String d:xmlTA.taData){
        if(i==0){
            sharedPref = getSharedPreferences(d, Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.clear();
            editor.commit();
            i++;
        }
        else if(d.equals("-")){
            editor.commit();
            i=0;
        }
        else {
            editor.putString(String.valueOf(i-1), d);
            i++;
        }
    }
    i=0;
    for(String d:xmlTA.taCountryData){
        if(i==0){
            sharedPref = getSharedPreferences(d, Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.clear();
            editor.commit();
            i++;
        }
        else if(d.equals("-")){
            editor.commit();
            i=0;
        }
        else {
            editor.putString(String.valueOf(i-1), d);
            i++;
        }
    }
xmlTA.taData.clear();
xmlTA.taCountryData.clear();
}
    /**
     * Back opens a confirmation dialog instead of leaving; the positive button finishes the
     * activity and the negative one only dismisses the dialog.
     */
    public void onBackPressed(){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Da li \u017eelite da zatvorite aplikaciju ?");
        builder1.setCancelable(true);
        builder1.setPositiveButton("Da",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        builder1.setNegativeButton("Ne",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
    /**
     * Does the network work off the UI thread, storing parsed data in the outer parser fields and
     * outcomes in the static flags; onPostExecute then saves on the UI thread. The String result
     * is always null.
     */
    private class DownloadVersionXml extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            SharedPreferences sharedPrefMain = getSharedPreferences("main", Context.MODE_PRIVATE);
            // pairs of version and file name: MAIN, RV, MK, TA, LOG
            String [] files = sharedPrefMain.getString("files", "").split(Pattern.quote(","));
            String link=sharedPrefMain.getString("link", "");
            String[] mainFilesRecive = null;
            // Steps through version/name pairs, so i is the version index and i+1 the file name.
            // With five pairs, i takes 0, 2, 4, 6 and 8, which the branches below map to MAIN, RV,
            // MK, TA and the log.
            for(int i=0;i<files.length;i+=2){
            InputStream inputStream = null;
            try {
                // Every listed file is requested, even one whose version turns out unchanged,
                // because the version check comes only after the stream is open.
                URL url = new URL(link+files[i+1]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                // Get the InputStream
                inputStream = conn.getInputStream();
                // MAIN must be the first pair because it supplies mainFilesRecive, the new version
                // list taken from entry 4 of the main data. Every later pair is compared against
                // it at the same index.
                if(i==0){//MAIN XML
                    xmlMain = new XMLparserMAIN();
                    xmlMain.get(inputStream);
                    // An empty parse aborts the whole run with updateError, so nothing at all is
                    // saved.
                    if(xmlMain.mainData.isEmpty()){
                        updateError=true;
                        return null;
                    }else {
                        mainFilesRecive=xmlMain.mainData.get(4).split(Pattern.quote(","));
                        // A changed main version alone is enough to make onPostExecute save.
                        if(!files[i].equals(mainFilesRecive[i]))
                            updateFlag=true;
                    }
                }else {
                    // Only files whose stored version differs from the server's list are parsed.
                    // For these, an empty parse sets updateError, which later blocks every save,
                    // while a successful one sets updateFlag.
                    if(!files[i].equals(mainFilesRecive[i])) {
                        if(i==2){//RV XML
                            xmlRV = new XMLparserRV();
                            xmlRV.get(inputStream);
                            if (xmlRV.rvData.isEmpty()) {
                                updateError = true;
                            }else {
                                updateFlag=true;
                            }
                        }else if(i==4){//MK XML
                            xmlMK = new XMLparserMK();
                            xmlMK.get(inputStream);
                            if (xmlMK.mkData.isEmpty()) {
                                updateError = true;
                            }else {
                                updateFlag=true;
                            }
                        }else if(i==6){//TA XML
                            xmlTA = new XMLparserTA();
                            xmlTA.get(inputStream);
                            if (xmlTA.taData.isEmpty()) {
                                updateError = true;
                            }else {
                                updateFlag=true;
                            }
                        }else{//LOG
                            // Any index other than 0, 2, 4 and 6 is treated as the log and read
                            // line by line into one string.
                            BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream));
                            String response = "";
                            String line;
                            while ((line = buffer.readLine()) != null) {
                                response += line;
                            }
                            logFile=response;
                        }
                    }
                }
            } catch (IOException e) {
                // An I/O failure ends the loop and marks the run failed, so nothing from a partial
                // download is saved.
                updateError=true;
                return null;
            }
            finally {
                // Runs for every pair, including the early-return paths, so each opened stream is
                // closed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        updateError=true;
                        return null;
                    }
                }
            }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // Saving happens only with no error and at least one change. Each store is saved only
            // if its list is non-empty, which means it was filled in this run, since the save
            // methods clear their lists.
            if(!updateError) {
                if (updateFlag) {//save to shearedPreferences
                    if (xmlMain != null && !xmlMain.mainData.isEmpty()) saveMainXmlValue();
                    if (xmlRV != null && !xmlRV.rvData.isEmpty()) saveRvXmlValue();
                    if (xmlMK != null && !xmlMK.mkData.isEmpty()) saveMkXmlValue();
                    if (xmlTA != null && !xmlTA.taData.isEmpty()) saveTaXmlValue();
                    // A non-empty log opens the logFile class with the text passed as the
                    // "logFile" extra.
                    if(!logFile.equals("")){
                        Intent intent = new Intent(getApplicationContext(), logFile.class);
                        intent.putExtra("logFile", logFile);
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
