package calvofen.blank.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows each country's name and phone code. filter() narrows the list it was handed in place, so
 * the caller's list always holds the rows on screen.
 */
public class CountryAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Country_Data> con_list;
    private final ArrayList<Country_Data> all_list;

    public CountryAdapter(Context context, ArrayList<Country_Data> con_list) {
        this.context = context;
        this.con_list = con_list;
        // A copy taken once, so filter() can rebuild from every country after it clears the
        // caller's list. Without the copy, clearing con_list would empty the source too.
        this.all_list = new ArrayList<>(con_list);
    }

    @Override
    public int getCount() {
        return con_list.size();
    }

    @Override
    public Country_Data getItem(int position) {
        return con_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row's current position, so the same id names another country after a
        // filter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).get_Country_Name());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(getItem(position).get_Phone_code());
        return convertView;
    }

    /**
     * Keeps the countries whose name contains the already lowercased text; an empty text keeps all.
     */
    public void filter(String text) {
        // Clearing first makes each call start from the full list, so a shorter text widens the
        // result again.
        con_list.clear();
        for (Country_Data data : all_list) {
            // Names are lowercased with the device locale, so callers must lowercase the text the
            // same way or matches are lost.
            if (data.get_Country_Name().toLowerCase(Locale.getDefault()).contains(text)) {
                con_list.add(data);
            }
        }
        // The ListView reads getCount() again only after this call.
        notifyDataSetChanged();
    }
}
