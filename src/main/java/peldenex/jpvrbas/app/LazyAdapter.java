/*
 * Adapts a list of TA_MessageDetails items to rows in one of two layouts chosen by the task
 * string. With "list", each row shows city and country, an optional star rating, price, intro
 * text, hotel name and an image loaded through ImageLoader. Any other task shows only the country.
 * Rows reuse convertView when given, and one ImageLoader built from the application context serves
 * all rows.
 */
package peldenex.jpvrbas.app;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LazyAdapter extends BaseAdapter {

private Activity activity;
private ArrayList<TA_MessageDetails> data;
private LayoutInflater inflater=null;
public ImageLoader imageLoader;
/**
 * Must stay fixed for the adapter's life, because a recycled view is reused as if it had been
 * inflated for this task's layout.
 */
private String task;

public LazyAdapter(Activity a, ArrayList<TA_MessageDetails> d,String t) {
activity = a;
data=d;
task=t;
inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
imageLoader=new ImageLoader(activity.getApplicationContext());
}

public int getCount() {
return data.size();
}

public Object getItem(int position) {
return data.get(position);
}

/**
 * Ids are simply positions, so they follow the current order of the list.
 */
public long getItemId(int position) {
return position;
}

public View getView(int position, View convertView, ViewGroup parent) {
    TA_MessageDetails msg = data.get(position);
        View vi = convertView;
        if(convertView==null) {
            if(task.equals("list")) {
                vi = inflater.inflate(R.layout.ta_0_listview_item, null);
            }else{
                vi = inflater.inflate(R.layout.ta_0_country_list, null);
            }
        }

        if(task.equals("list")) {
            // Hotel text is either "name" or "name,stars". For example, "Vila,4" shows starIds[3],
            // the four-star drawable, while a value without a comma hides the star image. The star
            // count must be 1 to 5 to index the array.
            String[] parts = msg.getHotel().split(Pattern.quote(","));
            int[] starIds = {
                    R.drawable.star1, R.drawable.star2,
                    R.drawable.star3, R.drawable.star4,
                    R.drawable.star5
            };
            TextView cityCountry = (TextView) vi.findViewById(R.id.taLinija0);
            // HTML markup bolds the city and appends the country in small text after a bar.
            cityCountry.setText(Html.fromHtml("<strong>"+msg.getCity()+"</strong><small> | "+msg.getCountry()+"</small>"));

            ImageView imageStar = (ImageView) vi.findViewById(R.id.imageStar);
            if (parts.length == 2) {
                imageStar.setVisibility(View.VISIBLE);
                imageStar.setImageResource(starIds[Integer.parseInt(parts[1]) - 1]);
            } else imageStar.setVisibility(View.GONE);

            TextView price = (TextView) vi.findViewById(R.id.textView2);
            price.setText(msg.getPrice());

            TextView introText = (TextView) vi.findViewById(R.id.textView);
            introText.setText(msg.getIntroText());

            TextView hotel = (TextView) vi.findViewById(R.id.textView4);
            hotel.setText(parts[0]);

            ImageView image = (ImageView) vi.findViewById(R.id.image);
            imageLoader.DisplayImage(msg.getUrlImage(), image);
        }else{
            TextView country = (TextView) vi.findViewById(R.id.country);
            country.setText(msg.getCountry());
        }

return vi;
}
}
