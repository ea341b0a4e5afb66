/*
 * Shows one line of cutting status text held in Utils.app.cuttingInfoText. Because the text lives
 * there, text set before the view exists, or while it is destroyed, still appears when the view is
 * next created.
 */
package app.ui;

import app.ui.binding.FragmentCuttingInfoBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.core.holder.Utils;

public class CuttingInfoFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; null means there is no view.
     */
    FragmentCuttingInfoBinding binding;

    /**
     * Without a view the text is kept in Utils.app.cuttingInfoText and shown once
     * onViewCreated runs.
     */
    public void setStatusText(String text){
        Utils.app.cuttingInfoText = text;
        if(binding != null){
            binding.cuttingInfoText.setText(text);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A Fragment runs onCreateView before onViewCreated, so binding is already set here.
        binding.cuttingInfoText.setText(Utils.app.cuttingInfoText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned root itself.
        binding = FragmentCuttingInfoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
