/*
 * Bookmark index screen with one image button and one label for each hadith book, numbered 1 to
 * 13. onCreate binds the views that BaseActivity themes and every book's views. It then runs
 * updateUI, which asks Util.getBookmarks for each book number and dims and disables the button of
 * any book without bookmarks. Tapping an enabled button starts the Bookmarks screen with that
 * number in the bookNo extra. onResume reports RESULT_OK to the caller when Util flags a
 * translation or theme change, reapplies the base theme and runs updateUI again.
 */
package com.calridex.hadithcollectionpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.ds.Bookmark;
import com.calridex.hadithcollectionpro.util.Util;

import java.util.ArrayList;
import java.util.Hashtable;

public class BookmarkHome extends BaseActivity{

	/**
	 * One button per book. Each is tied to a fixed book number twice, by its click listener and by
	 * its case in updateUI, so the two mappings must stay in step.
	 */
	private ImageView imgSahihBukhari;
	private ImageView imgSahihMuslim;
	private ImageView imgSusanAbuDawud;
    private ImageView imgMuwatta;
	private ImageView imgSunan_an_Nasa_i;
	private ImageView imgJami_at_Tirmidhi;
	private ImageView imgSunan_Ibn_Majah;
	private ImageView imgRiyad_as_Salihin;
	private ImageView imgAl_Adab_Al_Mufrad;
    private ImageView imgShama_il_Muhammadiyah;
    private ImageView imgBulugh_al_Maram;
    private ImageView img40_Hadith_Nawawi;
    private ImageView img40_Hadith_Qudsi;

    /**
     * Labels under the buttons. Only the applyTheme override in this class recolors them, using
     * fontColor.
     */
    private TextView txtSahihBukhari;
	private TextView txtSahihMuslim;
	private TextView txtSusanAbuDawud;
    private TextView txtMuwatta;
	private TextView txtSunan_an_Nasa_i;
	private TextView txtJami_at_Tirmidhi;
	private TextView txtSunan_Ibn_Majah;
	private TextView txtRiyad_as_Salihin;
	private TextView txtAl_Adab_Al_Mufrad;
    private TextView txtShama_il_Muhammadiyah;
    private TextView txtBulugh_al_Maram;
    private TextView txt40_Hadith_Nawawi;
    private TextView txt40_Hadith_Qudsi;

    /**
     * Overwritten on every pass of updateUI's loop, so afterwards it holds only book 13's result.
     */
    Hashtable<String, ArrayList<Bookmark>> bookmarksHash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before any findViewById below. The fields must also be bound
		// before updateUI, because it dereferences every button without a null check.
		setContentView(R.layout.bookmarks_home);

        // Util.getInstance runs with the application context before updateUI first calls
        // Util.getBookmarks.
        Util.getInstance(getApplicationContext());

        // Fills the protected fields that BaseActivity.applyTheme reads. getSupportActionBar gives
        // null when the screen has no action bar, and applyTheme checks for that.
        root = findViewById(R.id.root);
        toolbar = getSupportActionBar();
        header = (ImageView) findViewById(R.id.imgLogo);
        txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

        imgSahihBukhari = (ImageView) findViewById(R.id.imgSahihBukhari);
        imgSahihMuslim = (ImageView) findViewById(R.id.imgSahihMuslim);
        imgSusanAbuDawud = (ImageView) findViewById(R.id.imgSusanAbuDawud);
        imgMuwatta = (ImageView) findViewById(R.id.imgMuwatta);
        imgSunan_an_Nasa_i = (ImageView) findViewById(R.id.imgSunan_an_Nasa_i);
        imgJami_at_Tirmidhi = (ImageView) findViewById(R.id.imgJami_at_Tirmidhi);
        imgSunan_Ibn_Majah = (ImageView) findViewById(R.id.imgSunan_Ibn_Majah);
        imgRiyad_as_Salihin = (ImageView) findViewById(R.id.imgRiyad_as_Salihin);
        imgAl_Adab_Al_Mufrad = (ImageView) findViewById(R.id.imgAl_Adab_Al_Mufrad);
        imgShama_il_Muhammadiyah = (ImageView) findViewById(R.id.imgShama_il_Muhammadiyah);
        imgBulugh_al_Maram = (ImageView) findViewById(R.id.imgBulugh_al_Maram);
        img40_Hadith_Nawawi = (ImageView) findViewById(R.id.img40_Hadith_Nawawi);
        img40_Hadith_Qudsi = (ImageView) findViewById(R.id.img40_Hadith_Qudsi);

        txtSahihBukhari = (TextView) findViewById(R.id.txtSahihBukhari);
        txtSahihMuslim = (TextView) findViewById(R.id.txtSahihMuslim);
        txtSusanAbuDawud = (TextView) findViewById(R.id.txtSusanAbuDawud);
        txtMuwatta = (TextView) findViewById(R.id.txtMuwatta);
        txtSunan_an_Nasa_i = (TextView) findViewById(R.id.txtSunan_an_Nasa_i);
        txtJami_at_Tirmidhi = (TextView) findViewById(R.id.txtJami_at_Tirmidhi);
        txtSunan_Ibn_Majah = (TextView) findViewById(R.id.txtSunan_Ibn_Majah);
        txtRiyad_as_Salihin = (TextView) findViewById(R.id.txtRiyad_as_Salihin);
        txtAl_Adab_Al_Mufrad = (TextView) findViewById(R.id.txtAl_Adab_Al_Mufrad);
        txtShama_il_Muhammadiyah = (TextView) findViewById(R.id.txtShama_il_Muhammadiyah);
        txtBulugh_al_Maram = (TextView) findViewById(R.id.txtBulugh_al_Maram);
        txt40_Hadith_Nawawi = (TextView) findViewById(R.id.txt40_Hadith_Nawawi);
        txt40_Hadith_Qudsi = (TextView) findViewById(R.id.txt40_Hadith_Qudsi);

        // Runs once here, before any listener is attached, and again on every onResume. A button
        // it disables stays silent even though its listener is attached below.
        updateUI();

        // Book 1: the number goes to Bookmarks as the bookNo int extra and matches case 1 in
        // updateUI. The listeners below follow the same pattern for books 2 to 13.
        imgSahihBukhari.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(BookmarkHome.this, Bookmarks.class);
                i.putExtra("bookNo", Util.BOOK_BUKHARI);
                startActivity(i);
            }
        });

        imgSahihMuslim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(BookmarkHome.this, Bookmarks.class);
                i.putExtra("bookNo", Util.BOOK_MUSLIM);
                startActivity(i);
            }
        });

        imgSusanAbuDawud.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(BookmarkHome.this, Bookmarks.class);
                i.putExtra("bookNo", Util.BOOK_ABU_DAWUD);
                startActivity(i);
            }
        });

        imgMuwatta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(BookmarkHome.this, Bookmarks.class);
                i.putExtra("bookNo", Util.BOOK_MUWATTA);
                startActivity(i);
            }
        });

        imgSunan_an_Nasa_i.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(BookmarkHome.this, Bookmarks.class);
                i.putExtra("bookNo", Util.BOOK_NASAI);
                startActivity(i);
            }
        });

        imgJami_at_Tirmidhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(BookmarkHome.this, Bookmarks.class);
                i.putExtra("bookNo", Util.BOOK_TRIMDHI);
                startActivity(i);
            }
        });

        imgSunan_Ibn_Majah.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(BookmarkHome.this, Bookmarks.class);
                i.putExtra("bookNo", Util.BOOK_IBN_MAJAH);
                startActivity(i);
            }
        });

        // Book 8 goes with the Riyad_as_Salihin views here and in updateUI's case 8.
        imgRiyad_as_Salihin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(BookmarkHome.this, Bookmarks.class);
                i.putExtra("bookNo", Util.BOOK_RIYAD_SALIHIN);
                startActivity(i);
            }
        });

        imgAl_Adab_Al_Mufrad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(BookmarkHome.this, Bookmarks.class);
                i.putExtra("bookNo", Util.BOOK_ADAB_MUFRAD);
                startActivity(i);
            }
        });

        imgShama_il_Muhammadiyah.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(BookmarkHome.this, Bookmarks.class);
                i.putExtra("bookNo", Util.BOOK_SHAMAIL_MUHAMMADIYA);
                startActivity(i);
            }
        });

        imgBulugh_al_Maram.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(BookmarkHome.this, Bookmarks.class);
                i.putExtra("bookNo", Util.BOOK_BULUG_MARAM);
                startActivity(i);
            }
        });

        img40_Hadith_Nawawi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(BookmarkHome.this, Bookmarks.class);
                i.putExtra("bookNo", Util.BOOK_40_HADITH_NABAWI);
                startActivity(i);
            }
        });

        // Book 13 is the last one. The loop bound of 13 in updateUI must grow with any new button
        // added after it.
        img40_Hadith_Qudsi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(BookmarkHome.this, Bookmarks.class);
                i.putExtra("bookNo", Util.BOOK_40_HADITH_QUDSI);
                startActivity(i);
            }
        });
    }
	
	@Override
    protected void onResume() {
        // Sets RESULT_OK when Util's shared flags show a translation or theme change, so the
        // screen that started this one can react when it finishes. The flags are only read here,
        // never cleared.
        if(Util.changedTranslation || Util.changedTheme){
            setResult(RESULT_OK);
        }

        // Calls BaseActivity's version directly, not the override below. The title, root and
        // header are repainted here, while the label coloring in the override is skipped.
        super.applyTheme();
        super.onResume();

        // Runs after super.onResume, so bookmarks changed in the Bookmarks screen are checked
        // again on returning here.
        updateUI();
    }
	
	private void updateUI(){

        // Books are numbered 1 to 13 to match the bookNo extras sent by the listeners. Each pass
        // makes one Util.getBookmarks lookup.
        for(int book = 1 ; book <= 13; book++){

            bookmarksHash = Util.getBookmarks(book);

            // If a book has no bookmarks, de-activate its button
            if(bookmarksHash == null || bookmarksHash.size() == 0){
                // A null table and an empty one both count as no bookmarks. The switch maps the
                // number to its button: for example, book 9 with an empty table dims and disables
                // imgAl_Adab_Al_Mufrad. A book that has bookmarks is not touched.
                switch (book){
                    case Util.BOOK_BUKHARI:
                        // ImageView's int setAlpha takes a value from 0 to 255, so 50 leaves the
                        // image faint. setEnabled(false) stops the click listener from firing.
                        imgSahihBukhari.setAlpha(50);
                        imgSahihBukhari.setEnabled(false);
                        break;
                    case Util.BOOK_MUSLIM:
                        imgSahihMuslim.setAlpha(50);
                        imgSahihMuslim.setEnabled(false);
                        break;
                    case Util.BOOK_ABU_DAWUD:
                        imgSusanAbuDawud.setAlpha(50);
                        imgSusanAbuDawud.setEnabled(false);
                        break;
                    case Util.BOOK_MUWATTA:
                        imgMuwatta.setAlpha(50);
                        imgMuwatta.setEnabled(false);
                        break;
                    case Util.BOOK_NASAI:
                        imgSunan_an_Nasa_i.setAlpha(50);
                        imgSunan_an_Nasa_i.setEnabled(false);
                        break;
                    case Util.BOOK_TRIMDHI:
                        imgJami_at_Tirmidhi.setAlpha(50);
                        imgJami_at_Tirmidhi.setEnabled(false);
                        break;
                    case Util.BOOK_IBN_MAJAH:
                        imgSunan_Ibn_Majah.setAlpha(50);
                        imgSunan_Ibn_Majah.setEnabled(false);
                        break;
                    case Util.BOOK_RIYAD_SALIHIN:
                        imgRiyad_as_Salihin.setAlpha(50);
                        imgRiyad_as_Salihin.setEnabled(false);
                        break;
                    case Util.BOOK_ADAB_MUFRAD:
                        imgAl_Adab_Al_Mufrad.setAlpha(50);
                        imgAl_Adab_Al_Mufrad.setEnabled(false);
                        break;
                    case Util.BOOK_SHAMAIL_MUHAMMADIYA:
                        imgShama_il_Muhammadiyah.setAlpha(50);
                        imgShama_il_Muhammadiyah.setEnabled(false);
                        break;
                    case Util.BOOK_BULUG_MARAM:
                        imgBulugh_al_Maram.setAlpha(50);
                        imgBulugh_al_Maram.setEnabled(false);
                        break;
                    case Util.BOOK_40_HADITH_NABAWI:
                        img40_Hadith_Nawawi.setAlpha(50);
                        img40_Hadith_Nawawi.setEnabled(false);
                        break;
                    case Util.BOOK_40_HADITH_QUDSI:
                        // Case 13 closes the mapping. A number outside 1 to 13 would match no
                        // case, but the loop never produces one.
                        img40_Hadith_Qudsi.setAlpha(50);
                        img40_Hadith_Qudsi.setEnabled(false);
                        break;
                }
            }

        }
    }

    @Override
    public void applyTheme() {
        // super fills fontColor from the dark-mode preference first, then each label takes that
        // color. The labels are dereferenced without null checks, so this must not run before
        // onCreate has bound them; it is reached through themeChanged.
        super.applyTheme();

        txtSahihBukhari.setTextColor(fontColor);
        txtSahihMuslim.setTextColor(fontColor);
        txtSusanAbuDawud.setTextColor(fontColor);
        txtMuwatta.setTextColor(fontColor);
        txtSunan_an_Nasa_i.setTextColor(fontColor);
        txtJami_at_Tirmidhi.setTextColor(fontColor);
        txtSunan_Ibn_Majah.setTextColor(fontColor);
        txtRiyad_as_Salihin.setTextColor(fontColor);
        txtAl_Adab_Al_Mufrad.setTextColor(fontColor);
        txtShama_il_Muhammadiyah.setTextColor(fontColor);
        txtBulugh_al_Maram.setTextColor(fontColor);
        txt40_Hadith_Nawawi.setTextColor(fontColor);
        txt40_Hadith_Qudsi.setTextColor(fontColor);
    }
}
