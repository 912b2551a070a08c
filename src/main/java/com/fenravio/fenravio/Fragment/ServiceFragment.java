/*
 * Builds the four fixed service entries, each a drawable and a label, and hands them to a grid
 * through ServicesMenuAdapter, which picks each tile's action by its position.
 */
package com.fenravio.fenravio.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fenravio.fenravio.Adapter.ServicesMenuAdapter;
import com.fenravio.fenravio.Model.ServicesMenuModel;
import com.fenravio.fenravio.R;

import java.util.ArrayList;
import java.util.List;

// Shows the services menu as a grid.
public class ServiceFragment extends Fragment {
    GridView gridView;
    ServicesMenuAdapter adapter;
    List<ServicesMenuModel> list;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_service, container, false);

        gridView = view.findViewById(R.id.gridViewServices);

        list = prepareServices();

        adapter = new ServicesMenuAdapter(list, getContext());
        gridView.setAdapter(adapter);


        return view;
    }


    /**
     * Order matters here: the adapter's click switch treats index 0 as a web link, 1 as the job
     * category screen, and 2 and 3 as web links, so inserting or reordering entries changes what
     * each tile opens.
     */
    public List<ServicesMenuModel> prepareServices() {
        List<ServicesMenuModel> list = new ArrayList<>();
        list.add(new ServicesMenuModel(R.drawable.it_services, "IT"));
        list.add(new ServicesMenuModel(R.drawable.human_resource_services, "HR"));
        list.add(new ServicesMenuModel(R.drawable.intern_services, "Internship "));
        list.add(new ServicesMenuModel(R.drawable.consultancy_services, "Consultancy"));

        return list;
    }
}
