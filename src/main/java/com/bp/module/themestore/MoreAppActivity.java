/*
 * Sets up theme search. The param_name extra fills the keyword box and starts the result fragment
 * with that keyword. The search button, the keyboard's search action and a tapped keyword chip all
 * pass the trimmed box text to the fragment.
 */
package com.bp.module.themestore;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bp.module.search.widget.FlowLayout;
import com.bp.module.search.widget.SearchResultFragment;

import java.util.Arrays;

import live.wallpaper.water.glow.koi.fish.R;

/**
 * Theme search: a keyword box, keyword chips and the results list. An empty keyword lists all
 * themes.
 */
public class MoreAppActivity extends Activity {

    private EditText keywordInput;
    private SearchResultFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        keywordInput = findViewById(R.id.et_keyword);
        String keyword = getIntent().getStringExtra("param_name");
        keywordInput.setText(keyword);
        // A missing extra becomes "", so the fragment always gets a non-null keyword.
        fragment = SearchResultFragment.newInstance(keyword == null ? "" : keyword);
        // commit runs later, not at once, so the fragment's view may not exist when the first
        // search comes; search() checks for that.
        getFragmentManager().beginTransaction().add(R.id.fl_result, fragment).commit();

        findViewById(R.id.btn_search).setOnClickListener(v -> search());
        keywordInput.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false and keep their default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            search();
            return true;
        });
        FlowLayout flowLayout = findViewById(R.id.flow_layout);
        flowLayout.setOnItemTitleClickListener(word -> {
            // The chip's word is put into the box first, because search() reads the box, not the
            // chip.
            keywordInput.setText(word);
            search();
        });
        flowLayout.setData(Arrays.asList(getResources().getStringArray(R.array.search_keywords)));
    }

    private void search() {
        // The fragment's list exists once its view is created.
        if (fragment.getView() != null) {
            fragment.search(keywordInput.getText().toString().trim());
        }
    }
}
