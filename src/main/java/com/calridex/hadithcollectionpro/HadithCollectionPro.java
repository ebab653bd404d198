/*
 * Home screen that shows thirteen hadith collections, each as an image and a title, and opens
 * BooksList with the chosen book number. onCreate makes sure bundled data is extracted, starts
 * LoadData to read or seed saved data off the main thread, and raises a stored launch counter that
 * stops at 20. That counter controls two things: a cross-promotion view shown on mid-range
 * launches, and whether pressing back asks for a rating. onResume and applyTheme recolour the
 * titles, and they depend on the views bound in onCreate.
 */
package com.calridex.hadithcollectionpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.util.Constants;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

public class HadithCollectionPro extends BaseActivity {
    /**
     * Id for the rating dialog, passed to showDialog and handled in onCreateDialog; it must differ
     * from DIALOG_UPGRADE, which this class uses but does not declare.
     */
    private final int DIALOG_RATE_APP = 6;

    /**
     * Title views bound in onCreate and recoloured in applyTheme; they stay null until onCreate
     * has run.
     */
    private TextView txtSahihBukhari, txtSahihMuslim, txtSusanAbuDawud, txtMuwatta, txtSunan_an_Nasa_i, txtJami_at_Tirmidhi, txtSunan_Ibn_Majah, txtRiyad_as_Salihin, txtAl_Adab_Al_Mufrad, txtShama_il_Muhammadiyah, txtBulugh_al_Maram, txt40_Hadith_Nawawi, txt40_Hadith_Qudsi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        // Util is set up with the application context before any static Util or PreferenceUtil
        // call below relies on it.
        Util.getInstance(getApplicationContext());

        // root, toolbar, header, txtScreenTitle and txtSubTitle are not declared here, so they are
        // shared fields set for the superclass's own use.
        root = findViewById(R.id.root);
        toolbar = getSupportActionBar();
        header = (ImageView) findViewById(R.id.imgLogo);
        txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

        // Extraction is requested only while the stored flag is false, and before LoadData starts,
        // so the background read follows it.
        if (!PreferenceUtil.isDataExtracted()) {
            Util.extractDataIfPossible(this);
        }
        try {
            // A fresh task is created on each onCreate, so execute runs once per instance; any
            // exception is only logged and the screen still builds.
            new LoadData().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value is read before it is incremented, so later checks in this method use the count
        // from earlier launches. It is written only while below 20, so the stored value stops at
        // 20. For example, a read of 19 stores 20, and every later launch reads 20 and writes
        // nothing.
        int launchCount = PreferenceUtil.launchCounter();
        if (launchCount < 20) {
            PreferenceUtil.launchCounter(launchCount + 1);
        }

        toolbar.setTitle("");
        if (txtSubTitle != null) {
            // The version name is looked up with About.class; the subtitle view is optional in the
            // layout, hence the null check.
            txtSubTitle.setText("V. " + Util.getVersionName(About.class));
        }

        // The promotion view is hidden in the pro build. Otherwise it is shown only when the count
        // read above is 3 to 19, so a read of 2 or 20 leaves it as the layout defines it.
        final View myAd = findViewById(R.id.otherApps);
        if (Constants.isPro) {
            myAd.setVisibility(View.GONE);
        } else if (launchCount >= 3 && launchCount < 20) {
            myAd.setVisibility(View.VISIBLE);
            myAd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the store page through a market: URI and then hides the view for the
                    // rest of this screen's life, without storing anything.
                    Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mobizfun.holyquranlite"));
                    startActivity(updateIntent);
                    myAd.setVisibility(View.GONE);
                }
            });
        }

        txtSahihBukhari = (TextView) findViewById(R.id.txtSahihBukhari);
        txtSahihMuslim = (TextView) findViewById(R.id.txtSahihMuslim);
        txtMuwatta = (TextView) findViewById(R.id.txtMuwatta);
        txtSusanAbuDawud = (TextView) findViewById(R.id.txtSusanAbuDawud);
        txtSunan_an_Nasa_i = (TextView) findViewById(R.id.txtSunan_an_Nasa_i);
        txtJami_at_Tirmidhi = (TextView) findViewById(R.id.txtJami_at_Tirmidhi);
        txtSunan_Ibn_Majah = (TextView) findViewById(R.id.txtSunan_Ibn_Majah);
        txtRiyad_as_Salihin = (TextView) findViewById(R.id.txtRiyad_as_Salihin);
        txtAl_Adab_Al_Mufrad = (TextView) findViewById(R.id.txtAl_Adab_Al_Mufrad);
        txtShama_il_Muhammadiyah = (TextView) findViewById(R.id.txtShama_il_Muhammadiyah);
        txtBulugh_al_Maram = (TextView) findViewById(R.id.txtBulugh_al_Maram);
        txt40_Hadith_Nawawi = (TextView) findViewById(R.id.txt40_Hadith_Nawawi);
        txt40_Hadith_Qudsi = (TextView) findViewById(R.id.txt40_Hadith_Qudsi);


        // The images are the tap targets, not the titles. Each listener below sends the same
        // BooksList intent and differs only in the Util book constant put under the "bookNo"
        // extra.
        ImageView imgSahihBukhari = (ImageView) findViewById(R.id.imgSahihBukhari);
        ImageView imgSahihMuslim = (ImageView) findViewById(R.id.imgSahihMuslim);
        ImageView imgMuwatta = (ImageView) findViewById(R.id.imgMuwatta);
        ImageView imgSusanAbuDawud = (ImageView) findViewById(R.id.imgSusanAbuDawud);
        ImageView imgSunan_an_Nasa_i = (ImageView) findViewById(R.id.imgSunan_an_Nasa_i);
        ImageView imgJami_at_Tirmidhi = (ImageView) findViewById(R.id.imgJami_at_Tirmidhi);
        ImageView imgSunan_Ibn_Majah = (ImageView) findViewById(R.id.imgSunan_Ibn_Majah);
        ImageView imgRiyad_as_Salihin = (ImageView) findViewById(R.id.imgRiyad_as_Salihin);
        ImageView imgAl_Adab_Al_Mufrad = (ImageView) findViewById(R.id.imgAl_Adab_Al_Mufrad);
        ImageView imgShama_il_Muhammadiyah = (ImageView) findViewById(R.id.imgShama_il_Muhammadiyah);
        ImageView imgBulugh_al_Maram = (ImageView) findViewById(R.id.imgBulugh_al_Maram);
        ImageView img40_Hadith_Nawawi = (ImageView) findViewById(R.id.img40_Hadith_Nawawi);
        ImageView img40_Hadith_Qudsi = (ImageView) findViewById(R.id.img40_Hadith_Qudsi);

        imgSahihBukhari.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // BooksList is expected to read "bookNo" to decide which collection to list, and
                // the same key is used in all thirteen listeners.
                Intent intent = new Intent(HadithCollectionPro.this, BooksList.class);
                intent.putExtra("bookNo", Util.BOOK_BUKHARI);
                startActivity(intent);
            }
        });

        imgSahihMuslim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HadithCollectionPro.this, BooksList.class);
                intent.putExtra("bookNo", Util.BOOK_MUSLIM);
                startActivity(intent);
            }
        });

        imgSusanAbuDawud.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HadithCollectionPro.this, BooksList.class);
                intent.putExtra("bookNo", Util.BOOK_ABU_DAWUD);
                startActivity(intent);
            }
        });

        imgMuwatta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HadithCollectionPro.this, BooksList.class);
                intent.putExtra("bookNo", Util.BOOK_MUWATTA);
                startActivity(intent);
            }
        });

        imgSunan_an_Nasa_i.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HadithCollectionPro.this, BooksList.class);
                intent.putExtra("bookNo", Util.BOOK_NASAI);
                startActivity(intent);
            }
        });

        imgJami_at_Tirmidhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HadithCollectionPro.this, BooksList.class);
                intent.putExtra("bookNo", Util.BOOK_TRIMDHI);
                startActivity(intent);
            }
        });

        imgSunan_Ibn_Majah.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HadithCollectionPro.this, BooksList.class);
                intent.putExtra("bookNo", Util.BOOK_IBN_MAJAH);
                startActivity(intent);
            }
        });

        imgRiyad_as_Salihin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HadithCollectionPro.this, BooksList.class);
                intent.putExtra("bookNo", Util.BOOK_RIYAD_SALIHIN);
                startActivity(intent);
            }
        });

        imgAl_Adab_Al_Mufrad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HadithCollectionPro.this, BooksList.class);
                intent.putExtra("bookNo", Util.BOOK_ADAB_MUFRAD);
                startActivity(intent);
            }
        });

        imgShama_il_Muhammadiyah.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HadithCollectionPro.this, BooksList.class);
                intent.putExtra("bookNo", Util.BOOK_SHAMAIL_MUHAMMADIYA);
                startActivity(intent);
            }
        });

        imgBulugh_al_Maram.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HadithCollectionPro.this, BooksList.class);
                intent.putExtra("bookNo", Util.BOOK_BULUG_MARAM);
                startActivity(intent);
            }
        });

        img40_Hadith_Nawawi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HadithCollectionPro.this, BooksList.class);
                intent.putExtra("bookNo", Util.BOOK_40_HADITH_NABAWI);
                startActivity(intent);
            }
        });

        img40_Hadith_Qudsi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HadithCollectionPro.this, BooksList.class);
                intent.putExtra("bookNo", Util.BOOK_40_HADITH_QUDSI);
                startActivity(intent);
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed-dialog factory: showDialog calls this once per id and caches the result. Any id
        // not handled here returns null.
        Dialog dialog = null;
        switch (id) {
            case DIALOG_UPGRADE:
                dialog = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.ic_launcher)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.upgrade_to_pro_version)
                        .setPositiveButton(R.string.upgrade,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // removeDialog drops the cached instance so the next
                                        // showDialog builds a new one; it runs before the store
                                        // page opens.
                                        removeDialog(DIALOG_UPGRADE);
                                        Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calridex.hadithcollectionpro"));
                                        startActivity(updateIntent);
                                    }
                                })

                        .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                removeDialog(DIALOG_UPGRADE);
                            }
                        }).create();
                break;
            // The rating dialog is the only dialog that onBackPressed opens. All three of its
            // buttons end with finish(), because it stands in for the normal back action.
            case DIALOG_RATE_APP:
                dialog = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.ic_launcher)
                        .setTitle("Hadith Collection")
                        .setMessage(R.string.rate_us)
                        .setPositiveButton(R.string.rate,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        removeDialog(DIALOG_RATE_APP);
                                        Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calridex.hadithcollection"));
                                        startActivity(updateIntent);
                                        // Finishing after opening the store completes the exit the
                                        // user began with back.
                                        finish();
                                    }

                                })

                        .setNegativeButton(R.string.never_ask_again,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        removeDialog(DIALOG_RATE_APP);
                                        // Clearing the flag makes later back presses skip the
                                        // dialog, because getShowRate() is checked first.
                                        PreferenceUtil.setShowRate(false);
                                        finish();
                                    }
                                }).setNeutralButton(R.string.later,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        removeDialog(DIALOG_RATE_APP);
                                        finish();
                                    }
                                })
                        .create();

                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    public void onBackPressed() {
        // The rating prompt needs a stored count above 3 and the show-rate flag still set;
        // otherwise back behaves normally. Because onCreate already stored the increment, the
        // launch that read 3 stores 4 and passes this check. Since the count stops at 20, the
        // prompt keeps appearing on every back press until a dialog button clears the flag.
        if (PreferenceUtil.launchCounter() > 3) {
            if (PreferenceUtil.getShowRate()) {
                showDialog(DIALOG_RATE_APP);
            } else {

                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // applyTheme runs before super.onResume. It calls setTextColor on every title field with
        // no null check, so those views must exist in the layout that onCreate loads.
        applyTheme();
        super.onResume();
    }

    @Override
    public void applyTheme() {
        // The superclass sets up the shared theme first, including fontColor, which the lines
        // below apply to each title.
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

    /**
     * Runs data loading off the main thread. It is an inner class, so it holds a reference to the
     * activity while it runs, but it touches no views.
     */
    class LoadData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // No keyword stored yet: seed the saved search and a default keyword first
            if (PreferenceUtil.getKeyword().equals("")) {
                // readFile(true) feeds saveSearch. Only when saveSearch reports success are the
                // default keyword, the data read and the notification flag written. On failure
                // nothing is stored, the keyword stays empty, and the next launch tries the
                // seeding again.
                if (Util.saveSearch(Util.readFile(true))) {
                    // Saving a keyword makes later runs take the else branch, so seeding happens
                    // at most once after a success.
                    PreferenceUtil.saveKeyword("Faith");
                    Util.readData(false);
                    PreferenceUtil.setIsShowNotification(true);
                }
            } else {
                // With a keyword already saved, only the data read is repeated, and the search and
                // keyword are left unchanged.
                Util.readData(false);
            }
            try {
                // The scheduling call runs on every load. Its exceptions are caught here so a
                // failure there does not cancel the task.
                Util.scheduleTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The task returns no result; all its effects are stored through PreferenceUtil and
            // Util.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Nothing runs on the main thread after loading, so the screen is not refreshed when
            // the task ends.
            super.onPostExecute(result);
        }
    }
}
