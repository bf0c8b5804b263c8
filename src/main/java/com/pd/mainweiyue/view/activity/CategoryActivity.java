/*
 * Shows the book category fragment declared in activity_category and calls its setBack once the
 * layout is inflated.
 */
package com.pd.mainweiyue.view.activity;

import android.os.Bundle;

import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.view.fragment.BookCategoryFragment;

public class CategoryActivity extends CommStatusBarActivity {
   BookCategoryFragment bookCategoryFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // The cast and the call need fg_home to be a BookCategoryFragment present right after
        // setContentView.
        bookCategoryFragment= (BookCategoryFragment) getSupportFragmentManager().findFragmentById(R.id.fg_home);
        bookCategoryFragment.setBack();
    }
}
