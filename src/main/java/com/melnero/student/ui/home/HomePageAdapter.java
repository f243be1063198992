/*
 * Shows each HomePageModel as a card in the home GridView and sends taps on a card to a navigation
 * destination. getView reuses convertView when one is passed in, fills in the title and icon, and
 * attaches a click listener. That listener compares the title with fixed strings to choose a
 * Navigation Component destination id. The titles therefore have to match the ones HomeFragment
 * puts in its list exactly; a title with no match does nothing when tapped.
 */
package com.melnero.student.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;

import com.melnero.student.R;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends ArrayAdapter<HomePageModel> {

    List<HomePageModel> homePageModelList;

    public HomePageAdapter(@NonNull Context context, ArrayList<HomePageModel> homePageModelsArrayList) {
        // Passes layout resource 0 because getView inflates home_card_item itself and never calls
        // ArrayAdapter's own view creation.
        super(context, 0 , homePageModelsArrayList);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled card is reused without inflating again, so every field and the listener must
        // be set again below for the current position.
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_card_item, parent, false);
        }

        // Read from the list handed to the constructor; this is effectively final, so the click
        // listener captures the model for this position.
        HomePageModel homePageModel = getItem(position);

        TextView textView = convertView.findViewById(R.id.icon_text);
        textView.setText(homePageModel.getTitle());

        ImageView imageView = convertView.findViewById(R.id.icons);
        imageView.setImageResource(homePageModel.getIcon());

        // Setting a listener replaces the one left on a recycled view, so a tap always acts on the
        // item now bound to it.
        convertView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Each branch uses string equality on the title; the checks run in order and at
                // most one destination is navigated to.
                if(homePageModel.getTitle().equals("FEES SLIP")){
                    Navigation.findNavController(view).navigate(R.id.nav_feeslip);
                }else if(homePageModel.getTitle().equals("FEES PAYMENT")) {
                    Navigation.findNavController(view).navigate(R.id.nav_fees_payment);
                }else if(homePageModel.getTitle().equals("EXAM RESULT")){
                    Navigation.findNavController(view).navigate(R.id.nav_exam_result);
                }else if(homePageModel.getTitle().equals("EXAM ANSWER")){
                    Navigation.findNavController(view).navigate(R.id.nav_answer_sheet);
                }else if(homePageModel.getTitle().equals("ATTENDANCE")) {
                    Navigation.findNavController(view).navigate(R.id.nav_attendance);
                }else if(homePageModel.getTitle().equals("NOTICE")) {
                    Navigation.findNavController(view).navigate(R.id.nav_notice);
                }else if(homePageModel.getTitle().equals("SPECIAL NOTICE")) {
                    Navigation.findNavController(view).navigate(R.id.nav_spl_notice);
                }else if(homePageModel.getTitle().equals("HOLIDAYS")) {
                    Navigation.findNavController(view).navigate(R.id.nav_holiday);
                }else if(homePageModel.getTitle().equals("EVENTS")) {
                    Navigation.findNavController(view).navigate(R.id.nav_events);
                }else if(homePageModel.getTitle().equals("LIBRARY DETAILS")) {
                    Navigation.findNavController(view).navigate(R.id.nav_libdetails);
                }
            }
        });

        return convertView;
    }
}
