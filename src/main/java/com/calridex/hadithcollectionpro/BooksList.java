/*
 * Lists one collection's sub-books through a BooksAdapter, with a progress bar as the empty view.
 * A click opens HadithList with the same bookNo and the row's zero-based position as subBook. Its
 * applyTheme adds the list background and redraws the rows on top of the base theme.
 */
package com.calridex.hadithcollectionpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.adapters.BooksAdapter;
import com.calridex.hadithcollectionpro.util.Util;

/**
 * The sub-books of one collection, chosen by the "bookNo" extra (1 to 13). A row opens HadithList
 * for that sub-book.
 */
public class BooksList extends BaseActivity {

	private int bookNo = 1;
	private ListView listView = null;
	private BooksAdapter booksAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.books);

		root = findViewById(R.id.root);
		toolbar = this.getSupportActionBar();
		header = (ImageView) findViewById(R.id.imgLogo);
		txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
		txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

		Intent intent = getIntent();

		// Get the book number
		if (intent != null && intent.hasExtra("bookNo"))
			bookNo = intent.getIntExtra("bookNo", 1);

		txtScreenTitle.setText(Util.getBookName(bookNo));
		txtSubTitle.setText("Books");

		listView = (ListView) findViewById(R.id.lstBooks);
		ProgressBar progress = (ProgressBar) findViewById(R.id.loading);
		// The progress bar shows whenever the adapter has no rows.
		listView.setEmptyView(progress);

		booksAdapter = new BooksAdapter(this, bookNo);
		listView.setAdapter(booksAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is the zero-based sub-book.
				Intent intent = new Intent(BooksList.this, HadithList.class);
				intent.putExtra("bookNo", bookNo);
				intent.putExtra("subBook", position);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		// Calls this class's own applyTheme, not only the base one, so the list background follows
		// the theme as well.
		applyTheme();
		super.onResume();
	}

	@Override
	public void applyTheme() {
		super.applyTheme();

		// With rootBG at -1 the list keeps its background and the rows are not redrawn.
		if (rootBG != -1) {
			// Guards against applyTheme running before onCreate has set the list and the adapter.
			if (listView != null)
				listView.setBackgroundResource(rootBG);

			if (booksAdapter != null)
				booksAdapter.notifyDataSetChanged();
		}
	}
}
