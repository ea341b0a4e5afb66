/*
 * Lists files in a full-screen dialog and passes the user's actions to a
 * FileListAdapter.FileActionListener. Mode 1 selects names containing ".stat" and mode 2 selects
 * names containing ".ssn". The list is built from Utils.app.fileList() and sorted. onCreateView
 * creates the binding and sets up the window. onViewCreated builds the adapter, and
 * refreshFileList reuses that adapter, so it only works after the view exists. A dialog that the
 * system recreated with no listener closes itself in onCreate.
 */
package app.dialog;

import app.ui.binding.FileListDialogBinding;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalranix.gofabcnc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import app.core.holder.Utils;
import app.core.holder.FileUtils;

import app.adapters.FileListAdapter;

import androidx.core.content.ContextCompat;

public class FileListDialog extends DialogFragment {

    private FileListAdapter adapter;
    private FileListDialogBinding binding;
    private int mode;//1 for .stat; 2 for .ssn
    /**
     * Set only by the two-argument constructor. On system recreation it is null, and onCreate
     * checks for that.
     */
    private FileListAdapter.FileActionListener listener;

    /**
     * This is the constructor the framework uses when it recreates the fragment. It leaves mode at
     * 0, which lists no files, and listener at null.
     */
    public FileListDialog() {
    }

    public FileListDialog(FileListAdapter.FileActionListener fileActionListener, int mode) {
        this.listener = fileActionListener;
        this.mode = mode;
    }

    private ArrayList<File> getFileList() {
        ArrayList<File> fileArrayList = new ArrayList<>();
        // A name matches if the extension text appears anywhere in it. For example, "a.ssn.bak"
        // matches mode 2. Each match is resolved against this dialog's files directory.
        String[] files = Utils.app.fileList();
        switch (mode) {
            case 2:
                for (String file : files) {
                    if (file.contains(".ssn"))
                        fileArrayList.add(new File(getContext().getFilesDir(), file));
                }
                break;
            case 1:
                for (String file : files) {
                    if (file.contains(".stat"))
                        fileArrayList.add(new File(getContext().getFilesDir(), file));
                }
                break;
        }
        // File.compareTo compares paths as strings. Every file here shares one directory, so the
        // order is by name and is case-sensitive on Unix, which puts "B.stat" before "a.stat".
        Collections.sort(fileArrayList);
        return fileArrayList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        // The binding is created in onCreateView, which runs before this method.
        binding.bluetoothRecyclerView.setLayoutManager(layoutManager);
        try {
            // The divider is created and added inside the try, so on failure the list is shown
            // with no divider at all.
            DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL);
            itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(requireContext(), R.drawable.horizontal_divider)));
            binding.bluetoothRecyclerView.addItemDecoration(itemDecoration);
        } catch (Exception e) {
            Log.e("TAG", " " + e.getMessage());
        }

        // The adapter gets its mode and listener before its files, so the rows are bound with both
        // already set.
        adapter = new FileListAdapter(getContext(), mode);
        adapter.setFileListener(listener);
        adapter.setFiles(getFileList());
        binding.bluetoothRecyclerView.setAdapter(adapter);
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.titleImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only mode 1 opens the file picker. dismiss() runs even if opening the picker fails.
                // Other modes ignore the button.
                switch (mode) {
                    case 1:
                        try {
                            // Request code 0 is passed to FileUtils.openFilePicker.
                            FileUtils.openFilePicker(requireActivity(), 0);
                        } catch (Exception e) {
                            Log.e("TAG", " " + e.getMessage());
                        }
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            if (!isAdded()) {
                ft.add(this, tag);
                // Same as a normal show, except the add is still committed after the host has
                // saved its state, and can be lost on restore.
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            Log.e("File List Dialog: ", "Exception", e);
        }
    }

    public void refreshFileList() {
        // adapter is null until onViewCreated has run, so calling this method earlier throws.
        adapter.setFiles(getFileList());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Recreated by the system without the caller's listener: close instead of showing a list
        // that cannot deliver its choice.
        if (savedInstanceState != null && listener == null) {
            // A system-recreated dialog is created by the no-argument constructor and cannot
            // deliver a choice, so it closes without being shown.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FileListDialogBinding.inflate(inflater, container, false);
        try {
            // Same pattern as in onCreateView of the other dialogs: the window is not focusable
            // until onShow clears the flag, and its system-UI flags are copied from the activity.
            Objects.requireNonNull(getDialog()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getDialog().getWindow().getDecorView().setSystemUiVisibility(requireActivity().getWindow().getDecorView().getSystemUiVisibility());
        } catch (Exception e) {
            Log.e("TAG", " " + e.getMessage());
        }
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (getDialog() != null && getDialog().getWindow() != null)
                    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                if (getActivity() != null) {
                    WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is released when the fragment is destroyed, so the destroyed view hierarchy
        // is no longer held.
        binding = null;
    }
}
