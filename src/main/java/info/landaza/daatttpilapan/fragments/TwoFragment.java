/*
 * Shows a banner ad above a list of other apps fetched from a server, and sends the user to the
 * store page of the tapped app. onCreateView inflates the tab, adds the banner and starts
 * elisticon, which POSTs the package name to Constant.ad_list off the main thread, parses the JSON
 * into Listdata rows and replaces the static Listdata.backlist. onPostExecute then binds a new
 * ListAdapater over that list, and the click listener reads the same static list by position.
 * Because backlist is static, it outlives the fragment and is shared by every instance.
 */
package info.landaza.daatttpilapan.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import info.landaza.daatttpilapan.Constant;
import info.landaza.daatttpilapan.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoFragment extends Fragment {

    ListView listview;
    ListAdapater Listadp;
    private InterstitialAd interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.tab_2, container, false);

        try {
            // Banner setup sits in its own try, so a missing R.id.adView container or an ad SDK
            // failure is swallowed and the list below still loads.
            AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Constant.BANNER_AD_PUB_ID);
            RelativeLayout layout = rootView.findViewById(R.id.adView);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } catch (Exception e) {

        }

        // When online, a request starts here and another starts after listview is found, so two
        // tasks run; each one replaces backlist and rebuilds the adapter when it finishes.
        if (isNetworkOnline() == true) {
            new elisticon().execute(getActivity().getPackageName());
        }

        listview = rootView.findViewById(R.id.list);
        // Runs whether or not the device is online; an offline request fails inside
        // doInBackground, and the adapter is still built from whatever backlist an earlier fetch
        // left.
        new elisticon().execute(getActivity().getPackageName());
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {

                // pos indexes the static backlist directly, which matches the rows on screen as
                // long as the adapter was built after the latest publish.
                String li = Listdata.backlist.get(pos).getLPackage();
                gotostore(li);

            }
        });


        return rootView;
    }

    /**
     * Checks the mobile network, then Wi-Fi. Any exception, such as a null context after detaching,
     * reports offline.
     */
    public boolean isNetworkOnline() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Only CONNECTED counts, so a network that is still CONNECTING reports offline.
            if (netInfo != null
                    && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null
                        && netInfo.getState() == NetworkInfo.State.CONNECTED)
                    status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return status;

    }

    /**
     * The market: URI opens the installed store app; with no app to handle it, startActivity
     * throws ActivityNotFoundException and the same package is opened as a web page instead.
     */
    private void gotostore(String packagename) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + packagename)));
        }
    }


    /**
     * arr_data captures the Listdata.backlist reference when the adapter is built. A list published
     * later is not seen until a new adapter is made.
     */
    public static class ListAdapater extends BaseAdapter {
        Context context;
        LayoutInflater inflater;

        /**
         * All three entries are the same drawable, so the random pick below always shows the same
         * image.
         */
        int[] rateimg = {R.drawable.ic_tab_favourite, R.drawable.ic_tab_favourite, R.drawable.ic_tab_favourite};
        int min = 0;
        /**
         * With min 0 and max 2, nextInt(max - min + 1) is nextInt(3), which gives 0, 1 or 2,
         * exactly the indices of rateimg.
         */
        int max = 2;
        ArrayList<Listdata> arr_data = Listdata.getBacklist();

        public ListAdapater(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return arr_data.size();
        }

        /**
         * Returns the boxed position, not the Listdata row; code that needs the row reads arr_data
         * or backlist instead.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder RecordHolder;
            // A recycled row already holds its ViewHolder in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.row, null);
                RecordHolder = new ViewHolder();
                RecordHolder.ltxt = vi.findViewById(R.id.ltxt);
                RecordHolder.licon = vi.findViewById(R.id.licon);
                RecordHolder.rate = vi.findViewById(R.id.rate);
                vi.setTag(RecordHolder);
            } else {
                RecordHolder = (ViewHolder) vi.getTag();
            }


            // Rows are recycled, so each call sets every view; leaving one out would show the
            // previous row's value.
            RecordHolder.licon.setTag(arr_data.get(position).getLicon());
            Picasso.with(context).load(arr_data.get(position).getLicon()).into(RecordHolder.licon);
            // A fresh Random on each call means the rate image is picked again whenever the row is
            // rebound, for example while scrolling.
            Random r = new Random();
            int randomIndex = r.nextInt((max - min) + 1) + min;

            RecordHolder.ltxt.setText(arr_data.get(position).getLname());
            RecordHolder.rate.setImageResource(rateimg[randomIndex]);

            return vi;
        }

        public static class ViewHolder {
            public TextView ltxt;
            public ImageView licon, rate;
        }
    }

    public static class Listdata {
        /**
         * The fields start as empty strings, so a row built without setters still returns non-null
         * text.
         */
        String lname = "", lpackage = "", licon = "";
        public static ArrayList<Listdata> backlist = new ArrayList<Listdata>();

        public String getLname() {
            return lname;
        }

        public void setLname(String lname) {
            this.lname = lname;
        }

        public String getLPackage() {
            return lpackage;
        }

        public void setLpackage(String lpackage) {
            this.lpackage = lpackage;
        }

        public String getLicon() {
            return licon;
        }

        public void setLicon(String licon) {
            this.licon = licon;
        }

        public static ArrayList<Listdata> getBacklist() {
            return backlist;
        }

        /**
         * Although this is an instance method, it replaces the shared static list for every
         * reader.
         */
        public void setBacklist(ArrayList<Listdata> backlist) {
            Listdata.backlist = backlist;
        }
    }

    public class elisticon extends AsyncTask<String, Void, Bitmap> {
        /**
         * Filled only by this task; a task instance runs once, so each fetch starts from an empty
         * list.
         */
        ArrayList<Listdata> backList = new ArrayList<Listdata>();

        int start = 0;

        /**
         * Returns null on every path; the Bitmap result type carries nothing, and onPostExecute
         * does not use it.
         */
        protected Bitmap doInBackground(String... p_name) {

            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(Constant.ad_list);
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                        3);

                // p_name[0] is the package name the caller passed to execute, sent as the form
                // field pid.
                nameValuePairs.add(new BasicNameValuePair("pid", p_name[0]));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));


                HttpResponse response = httpclient.execute(httppost);

                String result = EntityUtils.toString(response.getEntity());


                JSONObject jsonObject = new JSONObject(result);

                // A missing or non-integer success throws JSONException, which is caught below and
                // leaves backlist unchanged; any value other than 1 also leaves it unchanged.
                start = jsonObject.getInt("success");

                if (start == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("app_list");
                    // Each entry needs app_name, package_name and icon_url; getString throws if
                    // one is missing, which abandons the whole loop.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject appJson = jsonArray.getJSONObject(i);
                        String app_name = appJson.getString("app_name");
                        String package_name = appJson.getString("package_name");
                        String icon_url = appJson.getString("icon_url");

                        Listdata listdata = new Listdata();
                        listdata.setLname(app_name);
                        listdata.setLpackage(package_name);
                        listdata.setLicon(icon_url);
                        backList.add(listdata);
                    }
                    // Published only once whole, so a click never reads a list still being filled.
                    // A parse failure midway leaves backlist as it was.
                    Listdata.backlist = backList;

                }

            } catch (ClientProtocolException e) {
            } catch (IOException | JSONException e) {

            }
            // Placed after the try, so the connection manager is shut down both on success and
            // after each caught failure.
            httpclient.getConnectionManager().shutdown();
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs even after a failed request, so the adapter shows whatever backlist holds then;
            // a tab already left has no activity, and nothing to show.
            if (getActivity() == null) {
                return;
            }
            Listadp = new ListAdapater(getActivity());
            // listview is already set by now, because onPostExecute is posted to the main thread
            // and cannot run until onCreateView has returned.
            listview.setAdapter(Listadp);

        }
    }


}
