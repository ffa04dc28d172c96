package com.midevo.bookshelf.fragment.Enterbook;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BaseActivity;
import com.midevo.bookshelf.activity.CutActivity;
import com.midevo.bookshelf.model.AuthorInfo;
import com.midevo.bookshelf.model.Clc;
import com.midevo.bookshelf.model.Country;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.MoneyUnit;
import com.midevo.bookshelf.model.PriceDetail;
import com.midevo.bookshelf.model.UploadDouBan;
import com.midevo.bookshelf.model.UploadFileWrap;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.wrapper.DouWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.opencv.core.Mat;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class EnterbookFragmentB extends BaseActivity {

    /**
     * Request codes for startActivityForResult. Each image kind has a camera code and a gallery
     * code, and cover and spine also have a crop code for the CutActivity round trip. All values
     * are distinct, so onActivityResult can test them with independent if statements.
     */
    static final int REQUEST_COVER_CAMERA = 1;
    static final int REQUEST_COVER_GALLERY = 7;
    static final int REQUEST_COVER_CROP = 2;
    static final int REQUEST_SPINE_CAMERA = 3;
    static final int REQUEST_SPINE_GALLERY = 8;
    static final int REQUEST_SPINE_CROP = 4;
    static final int REQUEST_COPYRIGHT_CAMERA = 5;
    static final int REQUEST_COPYRIGHT_GALLERY = 9;
    /**
     * Log tag used when checkInput prints changedFields.
     */
    private final String TAG = "EnterbookFragmentB";

    /**
     * Single-field ISBN entry. Its visibility, toggled against bookNumLayout, is the mode flag
     * checkInput reads to decide between storing an ISBN and storing a two-part book number.
     */
    @InjectView(R.id.ISBNEditText)
    EditText isbnEditText;

    @InjectView(R.id.ISBNTextView)
    TextView ISBNTextView;

    @InjectView(R.id.ISBNLayout)
    View ISBNLayout;

    /**
     * Holds bookNumEditText1 and bookNumEditText2, the two halves of a book number, and is shown
     * in place of isbnEditText.
     */
    @InjectView(R.id.bookNumLayout)
    LinearLayout bookNumLayout;

    @InjectView(R.id.selectNumType)
    TextView selectNumType;


    @InjectView(R.id.bookNumEditText1)
    EditText bookNumEditText1;

    @InjectView(R.id.bookNumEditText2)
    EditText bookNumEditText2;


    @InjectView(R.id.titleTextView)
    TextView titleTextView;

    @InjectView(R.id.contentLayout)
    LinearLayout contentLayout;

    /**
     * Shows validation messages. showHint fades it out, but the ISBN length message that
     * checkInput sets directly stays visible.
     */
    @InjectView(R.id.hintTextView)
    TextView hintTextView;
    /**
     * Created in initProgressDialog. It is shown before each network call and dismissed in every
     * callback branch.
     */
    ProgressDialog progressDialog;
    @InjectView(R.id.bookCoverImageView)
    ImageView bookCoverImageView;
    @InjectView(R.id.bookSpineImageView)
    ImageView bookSpineImageView;
    @InjectView(R.id.copyrightImageView)
    ImageView copyrightImageView;
    @InjectView(R.id.publishDateTextView)
    TextView publishDateTextView;
    @InjectView(R.id.bookNameEditText)
    EditText bookNameEditText;
    @InjectView(R.id.moneyUnitTextView)
    TextView moneyUnitTextView;
    @InjectView(R.id.priceEditText)
    EditText priceEditText;
    @InjectView(R.id.pageCountEditText)
    EditText pageCountEditText;
    @InjectView(R.id.previewTextView)
    EditText previewTextView;
    @InjectView(R.id.classificationTextView)
    TextView classificationTextView;
    @InjectView(R.id.publishingEditText)
    EditText publishingEditText;
    /**
     * Parent of the inflated item_authors rows; each row is also tracked in authorViews in display
     * order.
     */
    @InjectView(R.id.authors)
    LinearLayout authorsContainer;
    @InjectView(R.id.translatorContainer)
    LinearLayout translatorContainer;
    /**
     * The book being edited or entered. loadAssetData makes sure it is non-null, checkInput writes
     * the form into it, and clearForm replaces it with a new instance.
     */
    private DouBanBook doubanBook;
    /**
     * URL returned for the cropped spine image; the same value is also stored on doubanBook.
     */
    private String spineUrl;
    /**
     * EditTexts of the translator rows, in order. checkInput reads them to build the translator
     * list, and remove handlers take entries out together with their rows.
     */
    private List<EditText> translatorEditTexts;
    /**
     * Root views of the author rows. checkInput reads authorEditText and authorCountryTextView
     * from each one and treats element 0 as the required first author.
     */
    private List<View> authorViews;
    /**
     * Number of author rows to build from doubanBook. It comes from the author info list when that
     * list is non-empty, and otherwise from the plain author list.
     */
    private int authorCount;
    private List<MoneyUnit> moneyUnits;
    private List<Clc> clcList;
    private List<Country> countryList;
    /**
     * Retrofit service modules created in loadAssetData. enterBookModule serves new books and file
     * uploads; modifyBookModule serves corrections.
     */
    private RetroHelper.EnterBookModule enterBookModule;
    private RetroHelper.ModifyBookModule modifyBookModule;
    /**
     * File URI handed to the camera as its output in startCameraCapture and read back in
     * onActivityResult, which links a capture request to its result.
     */
    private Uri cameraImageUri;
    private OptionsPickerView moneyUnitPicker;
    private OptionsPickerView clcPicker;
    private OptionsPickerView countryPicker;
    /**
     * Picker selections. clcIndex starts at -1, meaning no classification has been picked in this
     * session, and in that case checkInput leaves doubanBook's clc code alone.
     */
    private int moneyUnitIndex = 0;
    private int clcIndex = -1;
    private int countryIndex = 0;
    /**
     * Names of the fields the user altered, sent with the upload. checkInput and onActivityResult
     * fill it, and only clearForm empties it, so every passing checkInput call appends again.
     */
    private List<String> changedFields = new ArrayList<>();
    /**
     * Snapshots of doubanBook's values, taken at the start of checkInput before the form
     * overwrites them. The empty defaults remain when a book value is null, so the later equals
     * calls are never made on null.
     */
    private String originalClcFirst = "";
    private String originalPublisher = "";
    private String originalPubdate = "";
    private String originalPrice = "";
    private String originalIsbn13 = "";
    private String originalPages = "";
    private List<String> originalTranslators = new ArrayList<>();
    private List<AuthorInfo> originalAuthorInfoList = new ArrayList<>();
    private String originalSummary = "";
    private String originalTitle = "";

    /**
     * Order matters here. loadAssetData must run before fillForm, because it creates doubanBook
     * when the extra is absent and loads the country list that the author rows' pickers read. The
     * pickers are created afterwards, but still before any click can reach them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_enterbook_b);
        ButterKnife.inject(this);

        // Null when starting a new entry; fillForm checks the extra itself rather than this value.
        doubanBook = getIntent().getParcelableExtra("doubanBook");

        loadAssetData();
        initProgressDialog();
        fillForm();
        initPickers();
    }


    /**
     * Creates the three pickers once; each show method re-supplies the items and the select
     * listener every time it opens one.
     */
    private void initPickers() {
        moneyUnitPicker = new OptionsPickerView(this);
        clcPicker = new OptionsPickerView(this);
        countryPicker = new OptionsPickerView(this);
    }


    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.pleaseWaiting));
        // Back cannot dismiss it, so it closes only when a request callback dismisses it.
        progressDialog.setCancelable(false);
    }


    /**
     * Makes sure doubanBook exists, then reads three asset JSON files into model lists with Gson.
     * Each read sizes its buffer from available() and decodes UTF-8. On IOException it falls back
     * to an empty list, so the matching picker opens with no items instead of failing.
     */
    private void loadAssetData() {
        if (doubanBook == null) {
            doubanBook = new DouBanBook();
        }
        try {

            InputStream is = getAssets().open("moneyUnit.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String moneyUnitString = new String(buffer, Charset.forName("utf-8"));
            moneyUnits = new Gson().fromJson(moneyUnitString, new TypeToken<ArrayList<MoneyUnit>>() {
            }.getType());
        } catch (IOException e) {
            moneyUnits = new ArrayList<>();
            e.printStackTrace();
        }

        try {
            InputStream is = getAssets().open("bookType.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String clcString = new String(buffer, Charset.forName("utf-8"));

            clcList = new Gson().fromJson(clcString, new TypeToken<ArrayList<Clc>>() {
            }.getType());
        } catch (IOException e) {
            clcList = new ArrayList<>();
            e.printStackTrace();
        }

        try {
            InputStream is = getAssets().open("allCountries.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String countryString = new String(buffer, Charset.forName("utf-8"));
            countryList = new Gson().fromJson(countryString, new TypeToken<ArrayList<Country>>() {
            }.getType());

        } catch (IOException e) {
            countryList = new ArrayList<>();
            e.printStackTrace();
        }

        // The service modules are built here so they exist before any submit or upload.
        enterBookModule = RetroHelper.createEnterBookModule();
        modifyBookModule = RetroHelper.createModifyBookModule();
    }


    /**
     * Builds the author and translator rows and, in correction mode, copies doubanBook into every
     * field. Without the extra it adds one empty translator row and one author row, and each of
     * their buttons adds further removable rows. On every path the first row of each kind carries
     * the add button and cannot remove itself, which keeps authorViews.get(0) in checkInput valid.
     */
    private void fillForm() {
        translatorEditTexts = new ArrayList<>();
        authorViews = new ArrayList<>();

        // After loadAssetData, doubanBook is never null here, so the intent extra alone selects
        // correction mode.
        if (doubanBook != null && getIntent().hasExtra("doubanBook")) {

            titleTextView.setText("");
            //cover image
            if (doubanBook.getImage() != null && !doubanBook.getImage().isEmpty()) {
                Picasso.with(this).load(doubanBook.getImage()).placeholder(R.drawable.upload_cover).into(bookCoverImageView);
            } else {
                bookCoverImageView.setImageResource(R.drawable.upload_cover);
            }

            if (doubanBook.getCopyright_page() != null) {
                Picasso.with(this).load(doubanBook.getCopyright_page()).placeholder(R.drawable.upload_copywrite).into(copyrightImageView);
            } else {
                copyrightImageView.setImageResource(R.drawable.upload_copywrite);
            }

            if (doubanBook.getSpine_url() != null) {
                Picasso.with(this).load(doubanBook.getSpine_url()).placeholder(R.drawable.upload_spin).into(bookSpineImageView);
            } else {
                bookSpineImageView.setImageResource(R.drawable.upload_spin);
            }

            //isbn
            if (doubanBook.getIsbn13() != null && !doubanBook.getIsbn13().equals("")) {
                isbnEditText.setText(doubanBook.getIsbn13());
            } else if (doubanBook.getIsbn10() != null && doubanBook.getIsbn10().length() == 10) {
                isbnEditText.setText(doubanBook.getIsbn10());
            } else if (doubanBook.getIsbn10() != null && doubanBook.getIsbn10().contains("-")) {
                String[] bookNums = doubanBook.getIsbn10().split("-");
                isbnEditText.setVisibility(View.GONE);
                bookNumLayout.setVisibility(View.VISIBLE);
                ISBNTextView.setText("");
                selectNumType.setText("");
                if (bookNums[0].contains("")) {
                    bookNumEditText1.setText(bookNums[0].substring(2));
                } else {
                    bookNumEditText1.setText(bookNums[0]);
                }

                bookNumEditText2.setText(bookNums[1]);
            }

            //name
            bookNameEditText.setText(doubanBook.getTitle());

            //public house
            publishingEditText.setText(doubanBook.getPublisher());
            //public date
            publishDateTextView.setText(doubanBook.getPubdate());
            //price
            if (doubanBook.getPrice_detail() != null && doubanBook.getPrice_detail().getType() != null) {
                priceEditText.setText(doubanBook.getPrice_detail().getPrice());
                moneyUnitTextView.setText(doubanBook.getPrice_detail().getType());
            } else {
                priceEditText.setText(doubanBook.getPrice());
            }

            //preview
            previewTextView.setText(doubanBook.getSummary());
            //clc
            if (doubanBook.getClc_first() != null) {
                classificationTextView.setText(doubanBook.getClc_first());
            }

            StringBuilder stringBuilder = new StringBuilder();
            if (authorViews != null) {
                for (int i = 0; i < authorViews.size(); i++) {
                    authorsContainer.removeView(authorViews.get(i));
                }
            }

            // With no author names, a single empty first-author row is added, and its button
            // appends removable rows.
            if (doubanBook.getAuthor() == null || doubanBook.getAuthor().size() == 0) {
                View author = LayoutInflater.from(this).inflate(R.layout.item_authors, authorsContainer, false);
                final ImageView minusAuthorImageView = (ImageView) author.findViewById(R.id.addMore);
                minusAuthorImageView.setImageResource(R.drawable.form_additem_xxhdpi);
                TextView start = (TextView) author.findViewById(R.id.start);
                start.setVisibility(View.VISIBLE);
                final TextView authorCountryTextView = (TextView) author.findViewById(R.id.authorCountryTextView);
                LinearLayout authorCountryLayout = (LinearLayout) author.findViewById(R.id.authorCountryLayout);
                authorViews.add(author);
                authorsContainer.addView(author);

                authorCountryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCountryPicker(authorCountryTextView);
                    }
                });

                minusAuthorImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final View newAuthor = LayoutInflater.from(EnterbookFragmentB.this).inflate(R.layout.item_authors, authorsContainer, false);
                        ImageView minusAuthorImageView2 = (ImageView) newAuthor.findViewById(R.id.addMore);
                        final TextView authorCountryTextView2 = (TextView) newAuthor.findViewById(R.id.authorCountryTextView);
                        LinearLayout authorCountryLayout2 = (LinearLayout) newAuthor.findViewById(R.id.authorCountryLayout);
                        minusAuthorImageView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                authorViews.remove(newAuthor);
                                authorsContainer.removeView(newAuthor);
                            }
                        });

                        authorCountryLayout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCountryPicker(authorCountryTextView2);
                            }
                        });
                        authorViews.add(newAuthor);
                        authorsContainer.addView(newAuthor);

                    }
                });
            }

            // authorCount keeps its previous value when both lists are null or empty. The loop
            // below runs only when the plain author list is non-null.
            if (doubanBook.getAuthorInfoList() != null && doubanBook.getAuthorInfoList().size() != 0) {
                authorCount = doubanBook.getAuthorInfoList().size();
            } else if (doubanBook.getAuthor() != null && doubanBook.getAuthor().size() != 0) {
                authorCount = doubanBook.getAuthor().size();
            }

            if (doubanBook.getAuthor() != null)
                for (int i = 0; i < authorCount; i++) {
                    final View author = LayoutInflater.from(this).inflate(R.layout.item_authors, authorsContainer, false);
                    EditText authorEditText = (EditText) author.findViewById(R.id.authorEditText);
                    final TextView authorCountryTextView = (TextView) author.findViewById(R.id.authorCountryTextView);
                    LinearLayout authorCountryLayout = (LinearLayout) author.findViewById(R.id.authorCountryLayout);
                    TextView start = (TextView) author.findViewById(R.id.start);
                    // Uses the author info list, which also carries each author's country, when
                    // that list is non-empty or when the plain list is empty. Otherwise it fills
                    // in names only, from the plain list.
                    if (doubanBook.getAuthorInfoList() != null && (doubanBook.getAuthorInfoList().size() != 0 || doubanBook.getAuthor().size() == 0)) {
                        authorEditText.setText(doubanBook.getAuthorInfoList().get(i).getAuthor());
                        authorCountryTextView.setText(doubanBook.getAuthorInfoList().get(i).getCountry());
                    } else {
                        authorEditText.setText(doubanBook.getAuthor().get(i));
                    }
                    final ImageView minusAuthorImageView = (ImageView) author.findViewById(R.id.addMore);
                    authorCountryLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCountryPicker(authorCountryTextView);
                        }
                    });
                    authorViews.add(author);
                    authorsContainer.addView(author);
                    // Only the first row gets the add icon and the visible start marker.
                    if (i == 0) {
                        minusAuthorImageView.setImageResource(R.drawable.form_additem_xxhdpi);
                        start.setVisibility(View.VISIBLE);
                    }

                    // A final copy of i for the listener. Index 0 adds a new removable row; any
                    // other index removes this row from both authorViews and the container.
                    final int index = i;
                    minusAuthorImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (index == 0) {
                                final View newAuthor = LayoutInflater.from(EnterbookFragmentB.this).inflate(R.layout.item_authors, authorsContainer, false);
                                ImageView minusAuthorImageView2 = (ImageView) newAuthor.findViewById(R.id.addMore);
                                final TextView authorCountryTextView2 = (TextView) newAuthor.findViewById(R.id.authorCountryTextView);
                                LinearLayout authorCountryLayout2 = (LinearLayout) newAuthor.findViewById(R.id.authorCountryLayout);
                                authorCountryLayout2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCountryPicker(authorCountryTextView2);
                                    }
                                });

                                minusAuthorImageView2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        authorViews.remove(newAuthor);
                                        authorsContainer.removeView(newAuthor);
                                    }
                                });

                                authorViews.add(newAuthor);
                                authorsContainer.addView(newAuthor);
                            } else {
                                authorViews.remove(author);
                                authorsContainer.removeView(author);
                            }

                        }
                    });
                }
            //tranlators
            stringBuilder = new StringBuilder();
            if (translatorEditTexts != null) {
                for (int i = 0; i < translatorEditTexts.size(); i++) {
                    translatorContainer.removeView(translatorEditTexts.get(i));
                }
            }
            // Follows the same pattern as the authors. With no translators, one empty row with an
            // add button is added; otherwise there is one row per translator, where the first row
            // adds and the rest remove.
            if (doubanBook.getTranslator() == null || doubanBook.getTranslator().size() == 0) {
                View translator = LayoutInflater.from(this).inflate(R.layout.item_translation, translatorContainer, false);
                final EditText translation = (EditText) translator.findViewById(R.id.translaterEditText);
                final ImageView minusAuthorImageView = (ImageView) translator.findViewById(R.id.addMore);
                minusAuthorImageView.setImageResource(R.drawable.form_additem_xxhdpi);
                translatorEditTexts.add(translation);
                translatorContainer.addView(translator);
                minusAuthorImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final View newTranslator = LayoutInflater.from(EnterbookFragmentB.this).inflate(R.layout.item_translation, translatorContainer, false);
                        ImageView minusAuthorImageView2 = (ImageView) newTranslator.findViewById(R.id.addMore);
                        final EditText newTranslation = (EditText) newTranslator.findViewById(R.id.translaterEditText);

                        minusAuthorImageView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                translatorEditTexts.remove(newTranslation);
                                translatorContainer.removeView(newTranslator);
                            }
                        });

                        translatorEditTexts.add(newTranslation);
                        translatorContainer.addView(newTranslator);

                    }
                });
            }

            if (doubanBook.getTranslator() != null)
                for (int i = 0; i < doubanBook.getTranslator().size(); i++) {
                    final View translator = LayoutInflater.from(this).inflate(R.layout.item_translation, translatorContainer, false);
                    final ImageView minusAuthorImageView = (ImageView) translator.findViewById(R.id.addMore);
                    final EditText editText = (EditText) translator.findViewById(R.id.translaterEditText);
                    editText.setText(doubanBook.getTranslator().get(i));
                    translatorEditTexts.add(editText);
                    translatorContainer.addView(translator);
                    if (i == 0) {
                        minusAuthorImageView.setImageResource(R.drawable.form_additem_xxhdpi);
                    }

                    final int index = i;
                    minusAuthorImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (index == 0) {
                                final View newTranslator = LayoutInflater.from(EnterbookFragmentB.this).inflate(R.layout.item_translation, translatorContainer, false);
                                final EditText newEditText = (EditText) newTranslator.findViewById(R.id.translaterEditText);
                                ImageView minusAuthorImageView2 = (ImageView) newTranslator.findViewById(R.id.addMore);
                                minusAuthorImageView2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        translatorEditTexts.remove(newEditText);
                                        translatorContainer.removeView(newTranslator);
                                    }
                                });

                                translatorEditTexts.add(newEditText);
                                translatorContainer.addView(newTranslator);

                            } else {
                                translatorEditTexts.remove(editText);
                                translatorContainer.removeView(translator);
                            }

                        }
                    });


                }

            pageCountEditText.setText(doubanBook.getPages());

        } else {
            // New-entry mode adds one blank translator row and one blank author row, each carrying
            // the add button.
            View translator = LayoutInflater.from(this).inflate(R.layout.item_translation, translatorContainer, false);
            final EditText translation = (EditText) translator.findViewById(R.id.translaterEditText);
            final ImageView minusAuthorImageView = (ImageView) translator.findViewById(R.id.addMore);
            minusAuthorImageView.setImageResource(R.drawable.form_additem_xxhdpi);
            translatorEditTexts.add(translation);
            translatorContainer.addView(translator);
            minusAuthorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View newTranslator = LayoutInflater.from(EnterbookFragmentB.this).inflate(R.layout.item_translation, translatorContainer, false);
                    ImageView minusAuthorImageView2 = (ImageView) newTranslator.findViewById(R.id.addMore);
                    final EditText newTranslation = (EditText) newTranslator.findViewById(R.id.translaterEditText);

                    minusAuthorImageView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            translatorEditTexts.remove(newTranslation);
                            translatorContainer.removeView(newTranslator);
                        }
                    });

                    translatorEditTexts.add(newTranslation);
                    translatorContainer.addView(newTranslator);

                }
            });

            final View author = LayoutInflater.from(this).inflate(R.layout.item_authors, authorsContainer, false);
            final TextView authorCountryTextView = (TextView) author.findViewById(R.id.authorCountryTextView);
            LinearLayout authorCountryLayout = (LinearLayout) author.findViewById(R.id.authorCountryLayout);
            final ImageView minusAuthorImageView2 = (ImageView) author.findViewById(R.id.addMore);
            TextView start = (TextView) author.findViewById(R.id.start);
            start.setVisibility(View.VISIBLE);
            minusAuthorImageView2.setImageResource(R.drawable.form_additem_xxhdpi);
            authorCountryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCountryPicker(authorCountryTextView);
                }
            });
            authorViews.add(author);
            authorsContainer.addView(author);
            minusAuthorImageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View newAuthor = LayoutInflater.from(EnterbookFragmentB.this).inflate(R.layout.item_authors, authorsContainer, false);
                    final TextView authorCountryTextView2 = (TextView) newAuthor.findViewById(R.id.authorCountryTextView);
                    LinearLayout authorCountryLayout2 = (LinearLayout) newAuthor.findViewById(R.id.authorCountryLayout);
                    ImageView minusAuthorImageView3 = (ImageView) newAuthor.findViewById(R.id.addMore);
                    minusAuthorImageView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            authorViews.remove(newAuthor);
                            authorsContainer.removeView(newAuthor);
                        }
                    });

                    authorCountryLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCountryPicker(authorCountryTextView2);
                        }
                    });
                    authorViews.add(newAuthor);
                    authorsContainer.addView(newAuthor);

                }
            });
        }
    }

    /**
     * Only replaces the field and does not refill the form. Values set here therefore reach
     * checkInput and the submit, but are not shown on screen.
     */
    public void setDoubanBook(DouBanBook doubanBook) {
        this.doubanBook = doubanBook;
    }

    /**
     * Fills the shared countryPicker with each country's getCn string and points its listener at
     * the TextView passed in, so each pick writes only into the row that opened the picker.
     * countryIndex records the last pick across all rows.
     */
    private void showCountryPicker(final TextView authorCountryTextView) {
        ArrayList<String> countryStrings = new ArrayList<>();
        for (int i = 0; i < countryList.size(); i++) {
            countryStrings.add(countryList.get(i).getCn());
        }

        countryPicker.setPicker(countryStrings);
        countryPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                countryIndex = options1;
                authorCountryTextView.setText(countryList.get(options1).getCn());
            }
        });

        countryPicker.show();
    }

    /**
     * Opens PublicDateFragment and writes the chosen string back to the date view. It presets the
     * dialog only when the current text splits on dashes into exactly two parts, taken as year and
     * then month. Text that splits into three parts, such as a full day date, presets nothing.
     */
    @OnClick(R.id.publishDateTextView)
    public void onPublishDateClick() {

        PublicDateFragment dialogFragment = new PublicDateFragment();
        dialogFragment.setListener(new PublicDateFragment.OnDateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                publishDateTextView.setText(date);
            }

            @Override
            public void onCancel() {

            }
        });

        if (!publishDateTextView.getText().toString().isEmpty()) {
            String[] dates = publishDateTextView.getText().toString().split("-");
            if (dates.length == 2) {
                dialogFragment.setYear(dates[0]);
                dialogFragment.setMonth(dates[1]);
            }
        }

        dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
    }

    /**
     * Switches between the single ISBN field and the two-part book number layout; checkInput reads
     * these visibilities to decide which value to store.
     */
    @OnClick(R.id.ISBNLayout)
    public void onIsbnToggleClick() {
        if (isbnEditText.getVisibility() == View.VISIBLE) {
            isbnEditText.setVisibility(View.GONE);
            bookNumLayout.setVisibility(View.VISIBLE);
            ISBNTextView.setText("");
            selectNumType.setText("");
        } else {
            isbnEditText.setVisibility(View.VISIBLE);
            bookNumLayout.setVisibility(View.GONE);
            ISBNTextView.setText("");
            selectNumType.setText("使用统一书号");
        }
    }

    /**
     * Bound to the price field's click, it opens the money unit picker listing each MoneyUnit
     * desc. A pick sets moneyUnitIndex and the unit text, which checkInput stores as the price
     * detail's type.
     */
    @OnClick(R.id.priceEditText)
    public void onMoneyUnitClick() {
        ArrayList<String> moneyUnitStrings = new ArrayList<>();
        for (int i = 0; i < moneyUnits.size(); i++) {
            moneyUnitStrings.add(moneyUnits.get(i).getDesc());
        }

        moneyUnitPicker.setPicker(moneyUnitStrings);
        moneyUnitPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                moneyUnitIndex = options1;
                moneyUnitTextView.setText(moneyUnits.get(options1).getDesc());
            }
        });
        moneyUnitPicker.show();
    }

    /**
     * Lists every Clc desc and preselects the entry whose code is a prefix of doubanBook's clc.
     * The loop does not stop at the first match, so the last matching entry wins: with clc AB12
     * and codes A at index 3 and AB at index 5, index 5 is selected. A pick sets clcIndex, which
     * checkInput later uses to store the code.
     */
    @OnClick(R.id.classificationTextView)
    public void onClassificationClick() {
        ArrayList<String> clcStrings = new ArrayList<>();
        for (int i = 0; i < clcList.size(); i++) {
            clcStrings.add(clcList.get(i).getDesc());
        }

        clcPicker.setPicker(clcStrings);
        if (doubanBook.getClc() != null && !doubanBook.getClc().isEmpty()) {
            for (int i = 0; i < clcList.size(); i++) {
                if (doubanBook.getClc().startsWith(clcList.get(i).getCode()))
                    clcPicker.setSelectOptions(i);
            }
        }
        clcPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                clcIndex = options1;
                classificationTextView.setText(clcList.get(options1).getDesc());
            }
        });

        clcPicker.show();
    }


    /**
     * Validates the form and, when it is valid, writes it into doubanBook and appends the names of
     * the changed fields. A cover is required first: without images it shows the hint and returns
     * false before reading anything. The author and translator lists are written to doubanBook
     * before the checks run, so they change even when false is returned.
     */
    public boolean checkInput() {
        if (doubanBook.getImages() == null) {
            showHint("封面");
            return false;
        }
        // Snapshots the loaded values before the form overwrites doubanBook; each snapshot keeps
        // its previous value when the book's value is null.
        if (doubanBook.getIsbn13() != null) {
            originalIsbn13 = doubanBook.getIsbn13();
        }
        if (doubanBook.getTitle() != null) {
            originalTitle = doubanBook.getTitle();
        }
        if (doubanBook.getClc_first() != null) {
            originalClcFirst = doubanBook.getClc_first();
        }
        if (doubanBook.getPublisher() != null) {
            originalPublisher = doubanBook.getPublisher();
        }
        if (doubanBook.getPubdate() != null) {
            originalPubdate = doubanBook.getPubdate();
        }
        if (doubanBook.getPrice() != null) {
            originalPrice = doubanBook.getPrice();
        }
        if (doubanBook.getPages() != null) {
            originalPages = doubanBook.getPages();
        }
        if (doubanBook.getTranslator() != null) {
            originalTranslators = doubanBook.getTranslator();
        }
        if (doubanBook.getAuthorInfoList() != null) {
            originalAuthorInfoList = doubanBook.getAuthorInfoList();
        }
        if (doubanBook.getSummary() != null) {
            originalSummary = doubanBook.getSummary();
        }

        String ISBN = isbnEditText.getText().toString();
        String name = bookNameEditText.getText().toString();
        String clc = classificationTextView.getText().toString();
        String publicHouse = publishingEditText.getText().toString();
        String publicDate = publishDateTextView.getText().toString();
        String price = priceEditText.getText().toString();

        String moneyUnit = moneyUnitTextView.getText().toString();
        String pageCount = pageCountEditText.getText().toString().trim();
        List<String> authors = new ArrayList<>();
        List<AuthorInfo> authorInfoList = new ArrayList<>();
        // Builds both a plain name list and an AuthorInfo list with countries from every row,
        // trimmed, and includes blank rows.
        for (int i = 0; i < authorViews.size(); i++) {
            AuthorInfo authorInfo = new AuthorInfo();
            EditText authorEditText = (EditText) authorViews.get(i).findViewById(R.id.authorEditText);
            TextView authorCountryTextView = (TextView) authorViews.get(i).findViewById(R.id.authorCountryTextView);

            String author = authorEditText.getText().toString().trim();
            String authorCountry = authorCountryTextView.getText().toString().trim();
            authors.add(author);
            authorInfo.setAuthor(author);
            authorInfo.setCountry(authorCountry);
            authorInfoList.add(authorInfo);
        }
        doubanBook.setAuthor(authors);
        doubanBook.setAuthorInfoList(authorInfoList);

        List<String> translators = new ArrayList<>();

        for (int i = 0; i < translatorEditTexts.size(); i++) {
            translators.add(translatorEditTexts.get(i).getText().toString().trim());
        }

        doubanBook.setTranslator(translators);

        // The first row always exists, because fillForm gives it an add button only and never a
        // remove one.
        EditText authorEditText = (EditText) authorViews.get(0).findViewById(R.id.authorEditText);

        // An empty ISBN is allowed; otherwise only 10 or 13 characters pass, so 12 characters
        // shows the length hint and returns false. After that the title and the first author must
        // be non-blank, checked in that order, and each failure goes through showHint.
        if (ISBN.length() != 0 && ISBN.length() != 10 && ISBN.length() != 13) {
            hintTextView.setText("ISBN应为10位或13位");
            hintTextView.setVisibility(View.VISIBLE);
            return false;
        } else if (name == null || name.trim().isEmpty()) {
            showHint("书名");
            return false;
        } else if (authorEditText.getText().toString().trim().equals("")) {
            showHint("作者");
            return false;
        } else {


            // In single-field mode, a 13-character ISBN replaces any unique code with empty parts
            // and clears the book number fields, while a 10-character ISBN only sets isbn10. In
            // book-number mode, isbn13 is blanked.
            if (ISBN.length() == 10 && isbnEditText.getVisibility() == View.VISIBLE) {
                doubanBook.setIsbn10(ISBN);
            } else if (ISBN.length() == 13 && isbnEditText.getVisibility() == View.VISIBLE) {
                doubanBook.setIsbn13(ISBN);
                DouBanBook.UniqueCode uniqueCode = new DouBanBook.UniqueCode();
                uniqueCode.setLeftPart("");
                uniqueCode.setRightPart("");
                doubanBook.setUniqueCode(uniqueCode);
                bookNumEditText1.setText("");
                bookNumEditText2.setText("");
            } else if (bookNumEditText1.getVisibility() == View.VISIBLE) {
                doubanBook.setIsbn13("");
            }

            // A unique code is stored only when both halves are non-blank and the split layout is
            // visible.
            if (!bookNumEditText1.getText().toString().trim().equals("") && !bookNumEditText2.getText().toString().trim().equals("") && bookNumLayout.getVisibility() == View.VISIBLE) {
                DouBanBook.UniqueCode uniqueCode = new DouBanBook.UniqueCode();
                uniqueCode.setLeftPart(bookNumEditText1.getText().toString().trim());
                uniqueCode.setRightPart(bookNumEditText2.getText().toString().trim());
                doubanBook.setUniqueCode(uniqueCode);
            }

            // The price detail always takes the raw price text and the unit text. The plain price
            // becomes 0 when the field is empty.
            PriceDetail priceDetail = new PriceDetail();
            priceDetail.setPrice(priceEditText.getText().toString());
            priceDetail.setType(moneyUnitTextView.getText().toString());
            doubanBook.setTitle(name);
            doubanBook.setSummary(previewTextView.getText().toString());
            // Skipped when nothing was picked this session, so an earlier clc code is kept.
            if (clcIndex >= 0)
                doubanBook.setClc(clcList.get(clcIndex).getCode());
            doubanBook.setClc_first(classificationTextView.getText().toString());
            doubanBook.setPublisher(publicHouse);
            doubanBook.setPubdate(publicDate);
            doubanBook.setPrice_detail(priceDetail);
            doubanBook.setPages(pageCountEditText.getText().toString().trim());
            if (priceEditText.getText().toString().isEmpty())
                doubanBook.setPrice("0");
            else
                doubanBook.setPrice(price);


            // Each check compares the snapshot taken above with the raw or trimmed form text and
            // adds a field name to changedFields when they differ.
            if (!originalIsbn13.equals(ISBN))
                changedFields.add("");

            if (!originalTitle.equals(name))
                changedFields.add("Title");

            if (!originalClcFirst.equals(clc))
                changedFields.add("clc_first");

            if (!originalPublisher.equals(publicHouse))
                changedFields.add("publisher");

            if (!originalPubdate.equals(publicDate))
                changedFields.add("pubdate");

            if (!originalPrice.equals(priceEditText.getText().toString().trim()))
                changedFields.add("price");

            if (!originalPages.equals(pageCount))
                changedFields.add("pages");

            if (!originalTranslators.equals(translators))
                changedFields.add("translators");

            if (!originalAuthorInfoList.equals(authorInfoList))
                changedFields.add("authorInfoList");

            if (!originalSummary.equals(previewTextView.getText().toString().trim()))
                changedFields.add("summary");

            // The unique code counts as changed only in split mode, when either half differs from
            // doubanBook's unique code as it stands after the steps above. A null original never
            // equals a field value, so in that case it always counts.
            String bookNumLeft = bookNumEditText1.getText().toString().trim();
            String bookNumRight = bookNumEditText2.getText().toString().trim();
            String originalLeft = null;
            String originalRight = null;
            if (doubanBook.getUniqueCode() != null) {
                originalLeft = doubanBook.getUniqueCode().getLeftPart();
                originalRight = doubanBook.getUniqueCode().getRightPart();
            }
            if (bookNumLayout.getVisibility() == View.VISIBLE && !(bookNumLeft.equals(originalLeft) && bookNumRight.equals(originalRight))) {
                changedFields.add("uniqueCode");
            }
            Log.d(TAG, "checkProperty: " + changedFields.toString());
            return true;
        }


    }

    /**
     * Shows the must-input message for the given label. Alpha is reset to 1 first because an
     * earlier fade leaves it at 0. After 2000 ms the view fades out over 1000 ms and is hidden
     * when the animation ends or is cancelled, so the hint disappears about three seconds after it
     * appears.
     */
    public void showHint(final String hint) {
        hintTextView.setAlpha(1);
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView.setText(getString(R.string.mustInputHint, hint));
        hintTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(hintTextView, "alpha", 1, 0);
                animator.setDuration(1000);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hintTextView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        hintTextView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        }, 2000);
    }

    /**
     * Submits only after checkInput passes. The payload wraps doubanBook, the user id and
     * changedFields. It goes to updateBook when the doubanBook extra is present and to
     * manualEnterBook otherwise. A head code of 200 opens the complete dialog, any other code
     * toasts the server message, and a transport failure toasts a network error; every path
     * dismisses the progress dialog.
     */
    @OnClick(R.id.submitButton)
    public void onSubmitClick() {

        if (checkInput()) {
            progressDialog.show();

            UploadDouBan uploadDouBan = new UploadDouBan();
            uploadDouBan.setBookful(doubanBook);
            uploadDouBan.setUser_id(MyApplication.getUserProfile().getUserid());
            uploadDouBan.setChange(changedFields);

            if (getIntent().hasExtra("doubanBook")) {
                modifyBookModule.updateBook(uploadDouBan, MyApplication.getInstance().getToken(), new retrofit.Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap baseWrap, Response response) {

                        if (EnterbookFragmentB.this != null) {
                            if (baseWrap.getHead().getCode() == 200) {
                                SegmentUtils.trackEvent("", null);
                                showCompleteDialog();
                            } else
                                Toast.makeText(EnterbookFragmentB.this, baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        if (EnterbookFragmentB.this != null) {
                            Toast.makeText(EnterbookFragmentB.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            Log.d("doubanBook", error.getMessage());
                        }
                    }
                });
            } else {
                enterBookModule.manualEnterBook(uploadDouBan, MyApplication.getInstance().getToken(), new retrofit.Callback<DouWrap>() {
                    @Override
                    public void success(DouWrap douWrap, Response response) {
                        if (douWrap.getHead().getCode() == 200) {
                            SegmentUtils.trackEvent("S018手动录入－完成", null);
                            showCompleteDialog();
                        } else
                            Toast.makeText(EnterbookFragmentB.this, douWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(EnterbookFragmentB.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
            }
        }


    }


    /**
     * Asks before leaving without saving. On confirm in new-entry mode it reopens CaptureActivity
     * with manual set to true and then finishes; in correction mode it just finishes.
     */
    @OnClick(R.id.cancelTextView)
    public void onCancelClick() {
        SegmentUtils.trackEvent("", null);
        final BeautifulDialog dialog = new BeautifulDialog(this);
        if(getIntent().hasExtra("doubanBook"))
        {
            dialog.setTitleText("");
        }
        else
        {
            dialog.setTitleText("");
        }
        dialog.setMessageText("已填写的信息将不会被保存");
        dialog.setCancelText("");
        dialog.setConfirmText("");
        dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
            @Override
            public void onConfirm() {
                if (!getIntent().hasExtra("doubanBook")) {
                    Intent cp = new Intent(EnterbookFragmentB.this, CaptureActivity.class);
                    cp.putExtra("manual", true);
                    startActivity(cp);
                }

                dialog.dismiss();
                EnterbookFragmentB.this.finish();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        if (this != null) {
            dialog.show();
        }
    }

    /**
     * Despite its name, it only disables: the group and every descendant are set disabled, with
     * nested groups handled by recursion.
     */
    public void setChildrenEnabled(ViewGroup viewGroup) {
        viewGroup.setEnabled(false);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) v);
            } else {
                v.setEnabled(false);
            }
        }
    }

    /**
     * Each image button logs an analytics event and opens the picker with the camera and gallery
     * codes for that image kind.
     */
    @OnClick(R.id.bookCoverCameraImageView)
    public void onCoverCameraClick() {
        SegmentUtils.trackEvent("S019手动录入－拍照封面", null);
        showImagePicker(REQUEST_COVER_CAMERA, REQUEST_COVER_GALLERY);
    }

    @OnClick(R.id.bookSpineCameraImageView)
    public void onSpineCameraClick() {
        SegmentUtils.trackEvent("S021手动录入－拍摄书脊", null);
        showImagePicker(REQUEST_SPINE_CAMERA, REQUEST_SPINE_GALLERY);
    }

    @OnClick(R.id.copyrightCameraImageView)
    public void onCopyrightCameraClick() {
        SegmentUtils.trackEvent("S020手动录入－版权信息", null);
        showImagePicker(REQUEST_COPYRIGHT_CAMERA, REQUEST_COPYRIGHT_GALLERY);
    }

    /**
     * Shows PickFragment. Taking a photo goes through startCameraCapture with cameraRequest, and
     * choosing a picture launches the MediaStore gallery pick with pickRequest. onActivityResult
     * routes both results by these codes.
     */
    public void showImagePicker(final int cameraRequest, final int pickRequest) {
        PickFragment pickFragment = new PickFragment();
        pickFragment.setTakePhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCameraCapture(cameraRequest);
            }
        });
        pickFragment.setPictureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, pickRequest);
            }
        });

        pickFragment.show(getSupportFragmentManager(), "dialogFragment");
    }

    /**
     * Launches the camera only when some activity can handle the capture intent and a target file
     * was created. The file URI is kept in cameraImageUri because the camera writes the image
     * there, and the result is later read from that URI.
     */
    private void startCameraCapture(int requestCode) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = createImageFile();
            } catch (IOException e) {
                // without a file the capture is skipped
            }
            if (imageFile != null) {
                cameraImageUri = Uri.fromFile(imageFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(cameraIntent, requestCode);
            }
        }
    }

    /**
     * Creates a uniquely named empty .jpg in the public Pictures directory. createTempFile adds
     * random digits after the JPEG_ prefix and timestamp, so repeated calls do not collide. mkdir
     * creates only the last directory level.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        return File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        //Camera Cover
        if (requestCode == REQUEST_COVER_CAMERA && resultCode == RESULT_OK) {
            Intent intent = new Intent(EnterbookFragmentB.this, CutActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("rawUri", cameraImageUri);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_COVER_CROP);

        }

        if (requestCode == REQUEST_COVER_CROP && resultCode == RESULT_OK) {
            // The local path is decoded into the preview, and the URL goes into all three image
            // sizes, which also satisfies the cover check in checkInput.
            Bundle bundle = data.getExtras();
            String filePath = bundle.getString("filePath");
            String fileUrl = bundle.getString("fileUrl");
            bookCoverImageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
            DouBanBook.Images images = new DouBanBook.Images();
            images.setLarge(fileUrl);
            images.setSmall(fileUrl);
            images.setMedium(fileUrl);
            doubanBook.setImages(images);
            changedFields.add("Image");
        }

        //Gallery cover
        if (requestCode == REQUEST_COVER_GALLERY && resultCode == RESULT_OK) {
            // Gallery picks supply their URI in the result data, unlike camera results, which rely
            // on cameraImageUri.
            Uri imageUri = data.getData();
            Intent intent = new Intent(EnterbookFragmentB.this, CutActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("rawUri", imageUri);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_COVER_CROP);
        }


        //Camera Spine
        if (requestCode == REQUEST_SPINE_CAMERA && resultCode == RESULT_OK) {
            Intent intent = new Intent(EnterbookFragmentB.this, CutActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("rawUri", cameraImageUri);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_SPINE_CROP);

        }

        // The spine crop stores the URL both in spineUrl and on doubanBook and records the change.
        if (requestCode == REQUEST_SPINE_CROP && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String filePath = bundle.getString("filePath");
            spineUrl = bundle.getString("fileUrl");
            bookSpineImageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
            changedFields.add("bookSpine");
            doubanBook.setSpine_url(spineUrl);
        }

        //Gallery Spine
        if (requestCode == REQUEST_SPINE_GALLERY && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            Intent intent = new Intent(EnterbookFragmentB.this, CutActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("rawUri", imageUri);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_SPINE_CROP);
        }


        //Camera Copyright
        if (requestCode == REQUEST_COPYRIGHT_CAMERA && resultCode == RESULT_OK) {
            Bitmap bitmap = decodeScaledBitmap(cameraImageUri);
            if (bitmap == null)
                return;
            final String filePath = saveBitmapToFile(bitmap);
            copyrightImageView.setImageBitmap(bitmap);
            uploadFile(filePath, new OnUploadFileListener() {
                @Override
                public void onUploadSuccess(String filePath, String fileUrl) {
                    doubanBook.setCopyright_page(fileUrl);
                    changedFields.add("Copyright_page");
                }
            });

        }

        //Gallery Copyright
        if (requestCode == REQUEST_COPYRIGHT_GALLERY && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            Bitmap bitmap = decodeScaledBitmap(imageUri);
            if (bitmap == null)
                return;
            final String filePath = saveBitmapToFile(bitmap);
            copyrightImageView.setImageBitmap(bitmap);
            uploadFile(filePath, new OnUploadFileListener() {
                @Override
                public void onUploadSuccess(String filePath, String fileUrl) {
                    doubanBook.setCopyright_page(fileUrl);
                    changedFields.add("Copyright_page");
                }
            });

        }

    }

    /**
     * Writes the bitmap as a full-quality JPEG into BookScan on external storage, named by the
     * current millisecond, and returns that path for upload.
     */
    public String saveBitmapToFile(Bitmap bitmap) {
        String filePath = null;
        File storageDir = new File(Environment.getExternalStorageDirectory() + "/BookScan/");
        if (!storageDir.exists())
            storageDir.mkdir();
        try {

            filePath = storageDir.getPath() + "/" + System.currentTimeMillis() + ".jpg";
            FileOutputStream fos = null;

            fos = new FileOutputStream(filePath);


            if (fos != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Decodes the image and, if either side exceeds 1000 px, scales it so the longer side becomes
     * 1000. For example, 4000 by 3000 gives a ratio of 4.0 and a result of 1000 by 750, while 1200
     * by 800 gives a ratio of 1.2 and 1000 by 666 after truncation. Any exception, including one
     * caused by a null decode, shows a toast and returns whatever bm held, which is null if
     * decoding failed.
     */
    public Bitmap decodeScaledBitmap(Uri imageUri) {
        Bitmap bm = null;
        try {
            InputStream inputStream = getContentResolver().openInputStream(imageUri);
            bm = BitmapFactory.decodeStream(inputStream);
            if (bm.getWidth() > 1000 || bm.getHeight() > 1000) {
                Mat imageMat = new Mat();
                float ratio = 1;
                if (bm.getWidth() > bm.getHeight())
                    ratio = bm.getWidth() * 1f / 1000f;
                else
                    ratio = bm.getHeight() * 1f / 1000f;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() / ratio), (int) (bm.getHeight() / ratio), false);
                // The full-size bitmap is recycled right away to free its memory; only the scaled
                // copy is returned.
                bm.recycle();
                bm = scaledBitmap;
            }
        } catch (Exception e) {
            Toast.makeText(EnterbookFragmentB.this, "Failed to load", Toast.LENGTH_SHORT).show();
        }
        return bm;
    }

    /**
     * Resolves a URI to a file path. Content URIs query the MediaStore DATA column and read its
     * first row; other schemes return the URI's path directly.
     */
    public String getFilePathFromUri(Uri imgUri) {
        String filePath;
        if (imgUri.getScheme().equals("content")) {
            // Splitting the single column name gives a one-element projection array.
            String[] filePathColumn = MediaStore.Images.ImageColumns.DATA.split(" ");
            // Get the cursor
            Cursor cursor = managedQuery(imgUri, filePathColumn, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            // Move to first row
            cursor.moveToFirst();
            filePath = cursor.getString(columnIndex);
        } else {
            filePath = imgUri.getPath();
        }
        return filePath;
    }

    /**
     * Shows the result dialog. Correction mode hides the continue button and the divider, so done,
     * which finishes the activity, is the only exit. New-entry mode also offers continue, which
     * clears the form for another book.
     */
    private void showCompleteDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.fragment_enterbook_complete_dialog);
        TextView doneTextView = (TextView) dialog.findViewById(R.id.doneTextView);
        TextView continueTextView = (TextView) dialog.findViewById(R.id.continueTextView);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.messageTextView);
        ImageView mid_line = (ImageView) dialog.findViewById(R.id.mid_line);
        if(getIntent().hasExtra("doubanBook"))
        {
            mid_line.setVisibility(View.GONE);
            continueTextView.setVisibility(View.GONE);
            title.setText("修正信息已提交");
            messageTextView.setText("审核完成后会更新书籍信息");
        }
        else
        {
            mid_line.setVisibility(View.VISIBLE);
            continueTextView.setVisibility(View.VISIBLE);
            title.setText("书籍信息审核中");
            messageTextView.setText("审核完成后会自动添加到你的书架");
        }

        doneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EnterbookFragmentB.this.finish();
            }
        });

        continueTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clearForm();
            }
        });
        dialog.show();
    }

    /**
     * Resets the form for another manual entry. The row views stay but are emptied, and the old
     * book loses its images and spine before being replaced by a new DouBanBook. changedFields is
     * cleared and clcIndex returns to -1. The new book has no images, so checkInput rejects the
     * next submit until a cover is set again.
     */
    public void clearForm() {
        isbnEditText.setText("");
        bookNameEditText.setText("");
        classificationTextView.setText("");
        publishingEditText.setText("");
        publishDateTextView.setText("");
        priceEditText.setText("");
        moneyUnitTextView.setText("");
        pageCountEditText.setText("");
        for (int i = 0; i < translatorEditTexts.size(); i++) {
            translatorEditTexts.get(i).setText("");
        }
        for (int i = 0; i < authorViews.size(); i++) {
            EditText authorEditText = (EditText) authorViews.get(i).findViewById(R.id.authorEditText);
            TextView authorCountryTextView = (TextView) authorViews.get(i).findViewById(R.id.authorCountryTextView);
            authorEditText.setText("");
            authorCountryTextView.setText("");
        }
        previewTextView.setText("");
        bookNumEditText1.setText("");
        bookNumEditText2.setText("");
        doubanBook.setImages(null);
        doubanBook.setCopyright_page(null);
        spineUrl = null;
        doubanBook.setSpine_url(null);
        doubanBook = new DouBanBook();
        changedFields.clear();
        clcIndex = -1;
        bookCoverImageView.setImageResource(R.drawable.enter_bookcover);
        bookSpineImageView.setImageResource(R.drawable.enter_spine);
        copyrightImageView.setImageResource(R.drawable.enter_copyright);

    }

    /**
     * Uploads the JPEG at filePath as image/jpeg with the user's token, keeping the progress
     * dialog shown meanwhile. On code 200 it passes the local path and the returned data to the
     * listener, if one is given. Other codes and transport failures toast a network error and
     * notify no one.
     */
    public void uploadFile(final String filePath, final OnUploadFileListener listener) {

        progressDialog.show();
        enterBookModule.uploadFile(new TypedFile("image/jpeg", new File(filePath)), MyApplication.getInstance().getToken(), new retrofit.Callback<UploadFileWrap>() {
            @Override
            public void success(UploadFileWrap uploadFileWrap, Response response) {
                if (uploadFileWrap.getHead().getCode() == 200) {
                    if (listener != null) {
                        listener.onUploadSuccess(filePath, uploadFileWrap.getData());
                    }
                    progressDialog.dismiss();
                } else {
                    Toast.makeText(EnterbookFragmentB.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(EnterbookFragmentB.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Back first closes an open classification or money unit picker. Only when neither is showing
     * does it ask whether to discard, with the same outcomes as onCancelClick plus an exit event
     * in new-entry mode.
     */
    @Override
    public void onBackPressed() {
        if (clcPicker.isShowing() || moneyUnitPicker.isShowing()) {
            clcPicker.dismiss();
            moneyUnitPicker.dismiss();
        } else {
            final BeautifulDialog dialog = new BeautifulDialog(this);
            if(getIntent().hasExtra("doubanBook"))
            {
                dialog.setTitleText("");
            }
            else
            {
                dialog.setTitleText("");
            }
            dialog.setMessageText("已填写的信息将不会被保存");
            dialog.setCancelText("");
            dialog.setConfirmText("");
            dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
                @Override
                public void onConfirm() {
                    if (!getIntent().hasExtra("doubanBook")) {
                        SegmentUtils.trackEvent("S022手动录入－中途退出", null);
                        Intent cp = new Intent(EnterbookFragmentB.this, CaptureActivity.class);
                        cp.putExtra("manual", true);
                        startActivity(cp);
                    }
                    dialog.dismiss();
                    EnterbookFragmentB.this.finish();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Sends analytics events on teardown; the extra event is chosen by whether titleTextView's
     * text is empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(titleTextView.getText().equals(""))
        {
            SegmentUtils.trackSegmentEvent("",SegmentUtils.fromMap(trackingData));
        }
        else
        {
            SegmentUtils.trackSegmentEvent("",SegmentUtils.fromMap(trackingData));
            SegmentUtils.trackEvent("S017手动录入－返回",null);
        }
    }

    /**
     * Callback for uploadFile. It is invoked only after a successful upload, with the local file
     * path and the URL the server returned.
     */
    public interface OnUploadFileListener {
        void onUploadSuccess(String filePath, String fileUrl);
    }


}
