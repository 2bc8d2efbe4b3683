/*
 * Backs a searchable list of GetSetLista rows. getView fills five text views from the row's five
 * registro fields. getFilter hands out a single reused filter that narrows the rows by
 * case-insensitive text. items is the list currently shown, while filtroList keeps the list passed
 * to the constructor, so each search runs over the full set rather than the last result.
 * publishResults swaps items and redraws.
 */
package app.example.demon.codigosboliviapro;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.demon.codigosboliviapro.R;

import java.util.ArrayList;

public class AdaptadorLista extends BaseAdapter implements Filterable {

    protected Activity activity;
    protected ArrayList<GetSetLista> items;
    customFilter cs;
    ArrayList<GetSetLista> filtroList;
    ProgressBar pd;

    public AdaptadorLista(Activity activity, ArrayList<GetSetLista> items) {
        this.activity = activity;
        this.items = items;
        // Same list object as items at first. Filtering reassigns items instead of changing this
        // list, so filtroList keeps the full set.
        this.filtroList = items;


    }

    @Override

    public int getCount() {
        return items.size();
    }


    /**
     * Returns text rather than the row: registro5, registro2, registro3 and registro4 joined by
     * newlines. registro1 is left out and serves as the item id instead.
     */
    public Object getItem(int position) {

        return items.get(position).getRegistro5() + "\n" + items.get(position).getRegistro2() + "\n" + items.get(position).getRegistro3() + "\n" + items.get(position).getRegistro4();
    }

    public long getItemId(int position) {

        return items.get(position).getRegistro1();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        // A recycled convertView is reused, and a layout is inflated only when there is none.
        if (vi == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.ver_lista_personalizada, null);
        }

        // All five text views are set on every call, so a recycled view never keeps the previous
        // row's text.
        GetSetLista dir = items.get(position);
        ((TextView) vi.findViewById(R.id.tx_1)).setText(dir.getRegistro1() + "");
        ((TextView) vi.findViewById(R.id.tx_2)).setText(dir.getRegistro2() + "");
        ((TextView) vi.findViewById(R.id.tx_3)).setText(dir.getRegistro3());
        ((TextView) vi.findViewById(R.id.tx_4)).setText(dir.getRegistro4());
        ((TextView) vi.findViewById(R.id.tx_5)).setText(dir.getRegistro5());


        return vi;
    }


    @Override
    public Filter getFilter() {

        // Created on first use and reused afterwards, so every search goes through the same filter
        // and the same filtroList.
        if (cs == null) {
            cs = new customFilter();
        }

        return cs;
    }

    class customFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The query and the fields registro2, 3 and 4 are all upper-cased, so matching is a
            // case-insensitive substring test. For example, "ab" matches "xABy". registro5 is not
            // searched.
            if (constraint != null && constraint.length() > 0) {
                constraint = constraint.toString().toUpperCase();
                ArrayList<GetSetLista> filtro = new ArrayList<GetSetLista>();


                for (int i = 0; i < filtroList.size(); i++) {                               //i<longitud del array
                    if ((filtroList.get(i).getRegistro2().toUpperCase().contains(constraint))
                            ||
                            (filtroList.get(i).getRegistro3().toUpperCase().contains(constraint))
                            ||
                            (filtroList.get(i).getRegistro4().toUpperCase().contains(constraint))) {
                        // Matches are copied into new GetSetLista objects, so the filtered list
                        // holds separate instances from filtroList.
                        filtro.add(new GetSetLista(filtroList.get(i).getRegistro1(), filtroList.get(i).getRegistro2(), filtroList.get(i).getRegistro3(), filtroList.get(i).getRegistro4(), filtroList.get(i).getRegistro5()));

                    }
                }

                results.count = filtro.size();
                results.values = filtro;
            } else {
                results.count = filtroList.size();
                results.values = filtroList;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replacing items changes what getCount, getItem and getView read, and
            // notifyDataSetChanged redraws the list with the new rows.
            items = (ArrayList<GetSetLista>) results.values;
            notifyDataSetChanged();

        }
    }


}
