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

import x.b_2;

/**
 * Lists app-private files of one kind, chosen by mode, and forwards file actions to the given
 * listener.
 */
public class FileListDialog extends DialogFragment {

    private FileListAdapter adapter;
    private FileListDialogBinding binding;
    private int mode;//1 for .stat; 2 for .ssn
    private FileListAdapter.FileActionListener listener;

    public FileListDialog(FileListAdapter.FileActionListener fileActionListener, int mode) {
        this.listener = fileActionListener;
        this.mode = mode;
    }

    /**
     * Names are matched with contains, not endsWith, so "x.ssn.bak" also counts for mode 2. Any
     * mode other than 1 or 2 gives an empty list.
     */
    private ArrayList<File> getFileList() {
        ArrayList<File> fileArrayList = new ArrayList<>();
        String[] files = Utils.app.fileList();
        switch (mode) {
            case 2:
                for (String file : files) {
                    if (file.contains(".ssn"))
                        fileArrayList.add(new File(g0().getFilesDir(), file));
                }
                break;
            case 1:
                for (String file : files) {
                    if (file.contains(".stat"))
                        fileArrayList.add(new File(g0().getFilesDir(), file));
                }
                break;
        }
        // File order is by path, and all files share one directory, so this orders by name. The
        // comparison is case-sensitive on Android, so "B.stat" comes before "a.stat".
        Collections.sort(fileArrayList);
        return fileArrayList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(g0());

        binding.bluetoothRecyclerView.setLayoutManager(layoutManager);
        try {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(g2(), LinearLayoutManager.VERTICAL);
            itemDecoration.setDrawable(Objects.requireNonNull(b_2.d(g2(), R.drawable.horizontal_divider)));
            binding.bluetoothRecyclerView.h(itemDecoration);
        } catch (Exception e) {
            Log.e("TAG", " " + e.getMessage());
        }

        // The adapter exists only from here on.
        adapter = new FileListAdapter(g0(), mode);
        adapter.setFileListener(listener);
        adapter.setFiles(getFileList());
        binding.bluetoothRecyclerView.setAdapter(adapter);
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                F2();
            }
        });
        binding.titleImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only mode 1 opens the file picker. F2() runs even if opening the picker fails.
                // Other modes ignore the button.
                switch (mode) {
                    case 1:
                        try {
                            FileUtils.openFilePicker(f2(), 0);
                        } catch (Exception e) {
                            Log.e("TAG", " " + e.getMessage());
                        }
                        F2();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void U2(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.l();
            if (!P0()) {
                ft.add(this, tag);
                ft.i();
            }
        } catch (IllegalStateException e) {
            Log.e("File List Dialog: ", "Exception", e);
        }
    }

    /**
     * Call only after onViewCreated; before that, adapter is null.
     */
    public void refreshFileList() {
        adapter.setFiles(getFileList());
    }

    @Override
    public void g1(Bundle savedInstanceState) {
        super.g1(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FileListDialogBinding.inflate(inflater, container, false);
        try {
            // The window is created non-focusable so it does not disturb the activity's system UI.
            // The show listener below restores focusability.
            Objects.requireNonNull(I2()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            I2().getWindow().getDecorView().setSystemUiVisibility(f2().getWindow().getDecorView().getSystemUiVisibility());
        } catch (Exception e) {
            Log.e("TAG", " " + e.getMessage());
        }
        I2().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (I2() != null && I2().getWindow() != null)
                    I2().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                if (Z() != null) {
                    WindowManager manager = (WindowManager) Z().getSystemService(Context.WINDOW_SERVICE);
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void l1() {
        super.l1();
        // From here until onCreateView inflates again, binding is null and must not be used.
        binding = null;
    }
}
