/*
 * Builds a list of countries from a fixed table of ISO codes and dialling codes. Each country is
 * named in the default locale, and the list is sorted by that name, ignoring case. Each row shows
 * the name over "+code". Positions index the sorted list, so getItem and getItemId for one
 * position refer to the same country. The list is fixed at construction; a later locale change
 * does not rename or re-sort it.
 */
package app.core.feature.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 国家/地区及其国际电话区号列表，按当前语言的国家名排序。getItemId 返回区号（不带 "+"）。
 */
public class CountryCodeAdapter extends BaseAdapter {

    /**
     * ISO 3166 国家代码和 ITU 国际电话区号。
     */
    private static final String[][] COUNTRIES = {
            {"AR", "54"}, {"AT", "43"}, {"AU", "61"}, {"BE", "32"}, {"BG", "359"}, {"BR", "55"},
            {"CA", "1"}, {"CH", "41"}, {"CL", "56"}, {"CN", "86"}, {"CO", "57"}, {"CY", "357"},
            {"CZ", "420"}, {"DE", "49"}, {"DK", "45"}, {"EE", "372"}, {"EG", "20"}, {"ES", "34"},
            {"FI", "358"}, {"FR", "33"}, {"GB", "44"}, {"GR", "30"}, {"HK", "852"}, {"HR", "385"},
            {"HU", "36"}, {"ID", "62"}, {"IE", "353"}, {"IL", "972"}, {"IN", "91"}, {"IS", "354"},
            {"IT", "39"}, {"JP", "81"}, {"KR", "82"}, {"LT", "370"}, {"LU", "352"}, {"LV", "371"},
            {"MA", "212"}, {"MO", "853"}, {"MT", "356"}, {"MX", "52"}, {"MY", "60"}, {"NG", "234"},
            {"NL", "31"}, {"NO", "47"}, {"NZ", "64"}, {"PE", "51"}, {"PH", "63"}, {"PK", "92"},
            {"PL", "48"}, {"PT", "351"}, {"RO", "40"}, {"RS", "381"}, {"RU", "7"}, {"SA", "966"},
            {"SE", "46"}, {"SG", "65"}, {"SI", "386"}, {"SK", "421"}, {"TH", "66"}, {"TR", "90"},
            {"TW", "886"}, {"UA", "380"}, {"AE", "971"}, {"US", "1"}, {"VN", "84"}, {"ZA", "27"}
    };

    private final LayoutInflater inflater;
    private final List<Country> countries = new ArrayList<>();

    public CountryCodeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Read once so that every name comes from the same locale; for example, "DE" shows as
        // "Germany" under an English locale.
        final Locale locale = Locale.getDefault();
        for (String[] c : COUNTRIES) {
            // Codes become ints. "1" appears for both CA and US, so two rows share the same item
            // id.
            countries.add(new Country(new Locale("", c[0]).getDisplayCountry(locale), Integer.parseInt(c[1])));
        }
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country o1, Country o2) {
                // Order is by character value after case folding, not by locale collation, so a
                // name starting with an accented letter sorts after names starting with Z.
                return o1.name.compareToIgnoreCase(o2.name);
            }
        });
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public String getItem(int position) {
        return countries.get(position).name;
    }

    /**
     * 返回该国家的电话区号。
     */
    @Override
    public long getItemId(int position) {
        // This is the dialling code, not a row id. The row for "CN" gives 86 whatever its
        // position, and two rows can return the same value.
        return countries.get(position).code;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled: a view is inflated only when none is passed in, and both texts
            // are set again on every call.
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Country country = countries.get(position);
        TextView name = convertView.findViewById(android.R.id.text1);
        TextView code = convertView.findViewById(android.R.id.text2);
        name.setText(country.name);
        code.setText("+" + country.code);
        return convertView;
    }

    private static class Country {
        final String name;
        final int code;

        Country(String name, int code) {
            this.name = name;
            this.code = code;
        }
    }
}
