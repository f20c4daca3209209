/*
 * Hosts a three-tab screen: a calculator, a product catalogue read from a bundled SQLite database
 * through DBhelper, and an about page. The calculator has three fields, k, f and p. Digit, dot and
 * delete keys act on whichever field the static flags mark as active; editing f or p recomputes
 * the other through calculatorpage.formula. On startup, Chks makes sure the database exists and
 * fills the product list. Picking a product stores its key in site and starts Chkss, which lists
 * either k values or configurations. A tap there copies a k value into the calculator. productflag
 * records how deep this navigation is, so onBackPressed can step back one screen at a time.
 */
package bramerio.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainPage extends Activity implements OnClickListener {
	DBhelper db;
	/**
	 * k value read from the database after a list tap, later written into the k field of the
	 * calculator.
	 */
	static String selectedkvalue;
	Button calculator, product, about;
	RelativeLayout Layout_calculator, Layout_about, Layout_product,
			Layout_product2, Layout_product3;
	/**
	 * Text of the last key pressed; each key handler overwrites it before passing it to
	 * conditionchk.
	 */
	static String kvalues = "0";
	/**
	 * True while the k field is active: digits go to k and nothing is computed. When false, flag2
	 * decides between f and p.
	 */
	static boolean flag = true;
	/**
	 * Navigation marker read by onBackPressed: "" at a top-level tab, "product2" on a product's
	 * detail list, "calculator2" after a detail row was tapped, "product3" after a configuration
	 * row filled the calculator.
	 */
	static String productflag = "";
	/**
	 * Column 2 of the last configuration row read, shown as the heading above the configuration
	 * list.
	 */
	static String configuration_nametxt = "";
	/**
	 * Configuration id passed to getConfigValues, computed as productscreen3 plus the tapped list
	 * position.
	 */
	static int productscreen4;
	SimpleAdapter adapter;

	/**
	 * Written from the background thread in Chkss for every row, so the last row decides which
	 * list layout onPostExecute builds.
	 */
	boolean mHasConfiguration = false;
	/**
	 * Name of the selected product with curly braces removed, used as the lookup key for getRecord
	 * and as the header text.
	 */
	static String s;
	LinearLayout productnamecalculator;
	/**
	 * Column 0 of the first row of the latest detail or configuration query. List positions are
	 * added to it to get a row id, e.g. "40" plus position 2 gives 42.
	 */
	String number = "";
	productpage productobj;
	calculatorpage calculatorobj;
	int productimage;
	/**
	 * Column 0 of the selected product record, the key Chkss passes to getRecordValues; it must be
	 * set before Chkss runs.
	 */
	static String site;
	/**
	 * Only read when flag is false: true makes f the input and p the computed result, false the
	 * reverse.
	 */
	static boolean flag2 = true;
	/**
	 * Column 0 of the first detail row, the base id for configuration lookups in Chkss.
	 */
	static String productscreen3 = "";
	/**
	 * Product rows collected by DisplayRecord. In the code here rows are only ever added, so the
	 * list grows by one map per cursor row.
	 */
	List<HashMap<String, String>> aList;

	/**
	 * Scratch drawing objects reused by getRoundedRectBitmap; each call replaces all of them,
	 * including result.
	 */
	private Canvas canvas;
	private Paint paint;
	private Rect rect;
	private RectF rectF;
	private float roundPx; // increase the value, more circular will be the
							// bitmap
	private int color;
	private Bitmap result;

	public MainPage() {
		productobj = new productpage();
		calculatorobj = new calculatorpage();

		// Database helper pointing at the app's private databases folder; every query below opens
		// and closes it around its own use.
		db = new DBhelper(this, "/data/data/bramerio.android/databases/",
				"bramerio.sqlite");
		aList = new ArrayList<HashMap<String, String>>();

	}

	/**
	 * Shows the first layout passed and hides the other two, so callers put the target tab first,
	 * e.g. the product tab passes Layout_product first.
	 */
	public void showhide(RelativeLayout Layout_calculator,
			RelativeLayout Layout_about, RelativeLayout Layout_product) {
		Layout_calculator.setVisibility(View.VISIBLE);
		Layout_about.setVisibility(View.GONE);
		Layout_product.setVisibility(View.GONE);

	}

	/**
	 * Gives the first button the active-tab background and the other two the inactive one; the
	 * argument order follows the same rule as showhide.
	 */
	public void showhideimage(Button calculator, Button about, Button product) {
		calculator.setBackgroundResource(R.drawable.tab_active);
		about.setBackgroundResource(R.drawable.tab_deactive);
		product.setBackgroundResource(R.drawable.tab_deactive);
	}

	/**
	 * Routes one typed key. In k mode the text is only appended. In f or p mode it is appended to
	 * that field, and the other is recomputed as an int from k and the edited field. For example,
	 * with f "1" active and "2" pressed, f becomes "12" and p is set to formula(k, f). The p
	 * direction uses the three-argument overload with "p".
	 */
	public void conditionchk(String kvalues, Button kvalue, Button fvalue,
			Button pvalue) {
		int final1;
		if (flag)
			kvalue.append(kvalues);
		else {
			if (flag2) {
				fvalue.append(kvalues);
				final1 = calculatorobj.formula(kvalue, fvalue);
				pvalue.setText("" + final1);
			} else {
				pvalue.append(kvalues);
				final1 = calculatorobj.formula(kvalue, pvalue, "p");
				fvalue.setText("" + final1);
			}
		}
	}

	/**
	 * Highlights the first button and its label and greys out the other two. The first and second
	 * buttons are also cleared, so callers decide which fields survive by the order they pass them
	 * in.
	 */
	public void buttonclickconditions(Button kvaluebtn, Button pvaluebtn,
			Button fvaluebtn, TextView ktxtval, TextView ftxtval,
			TextView ptxtval) {
		kvaluebtn.setBackgroundResource(R.drawable.buttonbackground);
		kvaluebtn.setTextColor(Color.WHITE);
		pvaluebtn.setTextColor(Color.BLACK);
		fvaluebtn.setTextColor(Color.BLACK);
		ktxtval.setTextColor(Color.WHITE);
		ftxtval.setTextColor(Color.rgb(0, 66, 125));
		ptxtval.setTextColor(Color.rgb(0, 66, 125));
		fvaluebtn.setBackgroundColor(Color.TRANSPARENT);
		pvaluebtn.setBackgroundColor(Color.TRANSPARENT);

		kvaluebtn.setText("");
		pvaluebtn.setText("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		TextView ktxt, ftxt, ptxt;

		Button kvalue, fvalue, pvalue, one, two, three, four, five, six, seven, eight, nine, zero, remove;
		Button dot;
		Typeface tabfont = Typeface.createFromAsset(getAssets(),
				"fonts/impact.ttf");

		// onPostExecute runs on the main thread, which cannot happen until onCreate returns, so
		// the list views it fills already exist by then.
		new Chks().execute();

		db.open();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test);
		Layout_about = (RelativeLayout) findViewById(R.id.relativeLayoutabout);
		Layout_calculator = (RelativeLayout) findViewById(R.id.relativeLayoutcalculator);
		Layout_product = (RelativeLayout) findViewById(R.id.relativeLayoutproduct);
		Layout_product2 = (RelativeLayout) findViewById(R.id.relativeLayoutproduct2);
		Layout_product3 = (RelativeLayout) findViewById(R.id.relativeLayoutproduct3);

		calculator = (Button) findViewById(R.id.buttonc);
		product = (Button) findViewById(R.id.buttonpr);
		about = (Button) findViewById(R.id.buttona);
		product.setTypeface(tabfont);
		about.setTypeface(tabfont);

		calculator.setTypeface(tabfont);

		calculator.setOnClickListener(this);
		product.setOnClickListener(this);
		about.setOnClickListener(this);

		ktxt = (TextView) findViewById(R.id.textView1);
		ftxt = (TextView) findViewById(R.id.textView2);
		ptxt = (TextView) findViewById(R.id.textView3);

		kvalue = (Button) findViewById(R.id.buttonk);
		fvalue = (Button) findViewById(R.id.buttonf);
		pvalue = (Button) findViewById(R.id.buttonp);
		remove = (Button) findViewById(R.id.button3);

		one = (Button) findViewById(R.id.button4);
		two = (Button) findViewById(R.id.button5);
		three = (Button) findViewById(R.id.button6);
		four = (Button) findViewById(R.id.button7);
		five = (Button) findViewById(R.id.button8);
		six = (Button) findViewById(R.id.button9);
		seven = (Button) findViewById(R.id.button10);
		eight = (Button) findViewById(R.id.button11);
		nine = (Button) findViewById(R.id.button12);
		zero = (Button) findViewById(R.id.button2);
		dot = (Button) findViewById(R.id.button15);

		db.close();

		// Keeps the soft keyboard from appearing for the three value buttons, since input comes
		// only from the on-screen keypad.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(kvalue.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(fvalue.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(pvalue.getWindowToken(), 0);

		// Start state: f is active (flag false, flag2 true) and highlighted, k is emptied and
		// drawn in the inactive colours.
		kvalue.setText("");

		kvalue.setTextColor(Color.WHITE);
		kvalue.setBackgroundColor(Color.TRANSPARENT);
		kvalue.setTextColor(Color.BLACK);
		pvalue.setTextColor(Color.BLACK);
		fvalue.setTextColor(Color.WHITE);
		fvalue.setBackgroundResource(R.drawable.buttonbackground);
		ftxt.setTextColor(Color.WHITE);
		ktxt.setTextColor(Color.rgb(0, 66, 125));
		flag = false;
		flag2 = true;

		// Selecting k empties all three fields: k and p through buttonclickconditions and f
		// directly. Later digits then build k without computing anything.
		kvalue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonclickconditions(kvalue, pvalue, fvalue, ktxt, ftxt, ptxt);
				fvalue.setText("");

				flag = true;
				flag2 = true;

			}
		});

		// Selecting p empties p and f but keeps k, so typing into p recomputes f from the existing
		// k.
		pvalue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonclickconditions(pvalue, fvalue, kvalue, ptxt, ktxt, ftxt);
				flag2 = false;
				flag = false;

			}
		});
		// Selecting f empties f and p and keeps k; later digits recompute p.
		fvalue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonclickconditions(fvalue, pvalue, kvalue, ftxt, ptxt, ktxt);

				flag = false;
				flag2 = true;

			}
		});
		// Each digit key works the same way: it sets kvalues to its digit and lets conditionchk
		// choose the target field.
		one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				kvalues = "1";
				conditionchk(kvalues, kvalue, fvalue, pvalue);
			}
		});

		two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				kvalues = "2";
				conditionchk(kvalues, kvalue, fvalue, pvalue);

			}
		});

		three.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				kvalues = "3";
				conditionchk(kvalues, kvalue, fvalue, pvalue);
			}
		});

		four.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				kvalues = "4";
				conditionchk(kvalues, kvalue, fvalue, pvalue);
			}
		});

		five.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				kvalues = "5";
				conditionchk(kvalues, kvalue, fvalue, pvalue);
			}
		});

		six.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				kvalues = "6";
				conditionchk(kvalues, kvalue, fvalue, pvalue);
			}
		});

		seven.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				kvalues = "7";
				conditionchk(kvalues, kvalue, fvalue, pvalue);
			}
		});

		eight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				kvalues = "8";
				conditionchk(kvalues, kvalue, fvalue, pvalue);
			}
		});

		nine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				kvalues = "9";
				conditionchk(kvalues, kvalue, fvalue, pvalue);
			}
		});

		zero.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				kvalues = "0";
				conditionchk(kvalues, kvalue, fvalue, pvalue);
			}
		});

		// A dot is appended only if the active field has none yet, so "1.5" stays "1.5". Unlike
		// digits, a dot never triggers a recomputation.
		dot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				kvalues = ".";
				if (flag) {
					if (kvalue.getEditableText().toString().contains(".")) {

						kvalues = "";
					} else {
						kvalues = ".";
					}
					kvalue.append(kvalues);

				} else {
					if (flag2) {
						if (fvalue.getEditableText().toString().contains(".")) {
							kvalues = "";
						} else {
							kvalues = ".";
						}
						fvalue.append(kvalues);
					} else {
						if (pvalue.getEditableText().toString().contains(".")) {
							kvalues = "";
						} else {
							kvalues = ".";
						}
						pvalue.append(kvalues);
					}
				}
			}
		});

		// Deletes the last character of the active field. In k mode it only trims. In f or p mode,
		// deleting the last remaining character empties both f and p. Otherwise the other field is
		// recomputed from the trimmed text.
		remove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String k1, k2;
				int final1;

				if (flag) {
					k1 = kvalue.getEditableText().toString();
					if (k1.length() > 0) {
						k1 = k1.substring(0, k1.length() - 1);

						kvalue.setText("" + k1);

					}
				} else {
					if (flag2) {
						k1 = fvalue.getEditableText().toString();
						// With one character left, both fields are emptied together, so the
						// computed field does not keep a result for an input that is now blank.
						if (k1.length() == 1) {

							pvalue.setText("");
							fvalue.setText("");

						} else if (k1.length() > 1) {

							k1 = k1.substring(0, k1.length() - 1);

							fvalue.setText("" + k1);

							k2 = kvalue.getEditableText().toString();
							// Recalculation after a delete needs a k and the trimmed value not to
							// start with a dot. Otherwise the other field keeps its previous value.
							// For example, with f "12" → "1" and k "5", p is recalculated.
							if (k2.length() > 0)
							{
								if (!k1.startsWith(".")) {
									final1 = calculatorobj.formula(kvalue,
											fvalue);
									pvalue.setText("" + final1);
								}
							}
						}
					} else {
						// Same steps as the f branch with the roles swapped: p is trimmed and f
						// recomputed through the "p" form of formula.
						k1 = pvalue.getEditableText().toString();
						if (k1.length() == 1) {
							fvalue.setText("");
							pvalue.setText("");
						}

						else if (k1.length() > 1) {
							k1 = k1.substring(0, k1.length() - 1);
							pvalue.setText("" + k1);
							k2 = kvalue.getEditableText().toString();
							if (k2.length() > 0)
							{
								if (!k1.startsWith(".")) {
									final1 = calculatorobj.formula(kvalue,
											pvalue, "p");
									fvalue.setText("" + final1);

								}
							}
						}

					}

				}
			}
		});
	}

	/**
	 * Produces a copy of the bitmap with rounded corners of radius pixels (12 at every call here).
	 * It paints an opaque rounded rectangle on a transparent canvas of the same size. It then
	 * draws the source with SRC_IN, which keeps source pixels only where that rectangle has alpha.
	 */
	public Bitmap getRoundedRectBitmap(Bitmap bitmap, int pixels) {

		result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Config.ARGB_8888);
		canvas = new Canvas(result);

		// Only the alpha of this colour matters. With SRC_IN the grey itself never appears, and
		// the fully opaque alpha keeps the source pixels unchanged inside the shape.
		color = 0xff424242;
		paint = new Paint();
		rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		rectF = new RectF(rect);

		roundPx = pixels;

		paint.setAntiAlias(true);
		// The canvas starts fully transparent, so the corners outside the rounded rectangle stay
		// transparent after the SRC_IN draw.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return result;
	}

	/**
	 * Called by Chks once per cursor row. Column 0 is turned into an image resource id by
	 * imageload, and column 1 is the name. Each call adds one map, then builds a new adapter over
	 * the whole aList and rebinds the list and its click listener.
	 */
	public void DisplayRecord(Cursor c) {
		
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("id", Integer.toString(productobj.imageload(c.getString(0))));

		hm.put("name", c.getString(1));

		aList.add(hm);

		String[] from = { "id", "name" };
		int[] to = { R.id.image, R.id.productname };

		adapter = new SimpleAdapter(getBaseContext(), aList,
				R.layout.listview_layout, from, to);

		adapter.notifyDataSetChanged();

		final ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(adapter);

		// Opening a product hides the list, shows the detail layout, shows the product name in
		// both headers and a rounded image, and sets productflag to "product2" so Back returns to
		// the list.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {

				db.open();

				Object o = listView.getItemAtPosition(position);

				// the row's map holds the product name under "name"
				s = ((HashMap<?, ?>) o).get("name").toString();

				// Curly braces are removed so the same cleaned name is displayed and used by
				// getRecord.
				s = s.replace("{", "");

				s = s.replace("}", "");
				TextView productheader = (TextView) findViewById(R.id.textView10);
				TextView productheadercal = (TextView) findViewById(R.id.textView11);
				productheader.setText(s);
				Typeface aboutfont = Typeface.createFromAsset(getAssets(),
						"fonts/GARABD.TTF");
				productheader.setTypeface(aboutfont);

				productnamecalculator = (LinearLayout) findViewById(R.id.productnamecalculator);

				productheadercal.setTypeface(aboutfont);
				productheadercal.setText(s);
				productheadercal.setVisibility(View.VISIBLE);
				productnamecalculator.setVisibility(View.VISIBLE);
				Layout_product3.setVisibility(View.GONE);

				TextView tagmsg = (TextView) findViewById(R.id.textView1l);
				tagmsg.setTypeface(aboutfont);
				tagmsg.setTextSize(20);
				tagmsg.setTextColor(Color.rgb(0, 66, 125));
				tagmsg.setVisibility(View.INVISIBLE);

				Cursor c6 = db.getRecord(s);

				Layout_product.setVisibility(View.GONE);
				Layout_product2.setVisibility(View.VISIBLE);
				Layout_product3.setVisibility(View.GONE);

				ImageView productimage2 = (ImageView) findViewById(R.id.imageView2);
				productimage2.setImageResource(productobj.imageload(c6
						.getString(0)));

				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						productobj.imageload(c6.getString(0)));

				productimage2.setImageBitmap(getRoundedRectBitmap(bmp, 12));

				// site is assigned before Chkss starts because its background step reads it to
				// query the detail rows.
				productflag = "product2";
				site = c6.getString(0);

				// Chkss opens the database again on its own, so closing c6 and db afterwards does
				// not affect it.
				new Chkss().execute();
				c6.close();
				db.close();

			}
		});
	}

	/**
	 * Each tab shows its layout, marks its button active and resets productflag to "", so Back
	 * from a tab falls through to the default behaviour.
	 */
	@Override
	public void onClick(View v) {
		Typeface tabfont = Typeface.createFromAsset(getAssets(),
				"fonts/impact.ttf");
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GARABD.TTF");
		Typeface aboutfont = Typeface.createFromAsset(getAssets(),
				"fonts/GARA.TTF");
		switch (v.getId()) {
		case R.id.buttonpr:
			showhide(Layout_product, Layout_calculator, Layout_about);
			product.setTypeface(tabfont);
			showhideimage(product, calculator, about);
			productflag = "";
			break;

		// Unlike the start state in onCreate, this tab empties all three fields and makes k the
		// active field (flag true). It also hides the product name strip left from a product
		// selection.
		case R.id.buttonc:
			calculator.setTypeface(tabfont);
			showhide(Layout_calculator, Layout_about, Layout_product);

			showhideimage(calculator, about, product);

			productnamecalculator = (LinearLayout) findViewById(R.id.productnamecalculator);

			TextView inputtwovalues = (TextView) findViewById(R.id.textView1l);
			TextView productheadercal = (TextView) findViewById(R.id.textView11);
			productnamecalculator.setVisibility(View.GONE);

			inputtwovalues.setTypeface(aboutfont);
			inputtwovalues.setTextSize(20);
			inputtwovalues.setTextColor(Color.rgb(0, 66, 125));
			inputtwovalues.setVisibility(View.VISIBLE);
			productheadercal.setVisibility(View.GONE);

			Button kvalue = (Button) findViewById(R.id.buttonk);
			Button fvalue = (Button) findViewById(R.id.buttonf);
			Button pvalue = (Button) findViewById(R.id.buttonp);
			TextView ktxt = (TextView) findViewById(R.id.textView1);
			TextView ftxt = (TextView) findViewById(R.id.textView2);
			TextView ptxt = (TextView) findViewById(R.id.textView3);
			kvalue.setText("");
			fvalue.setText("");
			pvalue.setText("");
			kvalue.setTextColor(Color.WHITE);
			pvalue.setBackgroundColor(Color.TRANSPARENT);
			fvalue.setBackgroundColor(Color.TRANSPARENT);
			kvalue.setBackgroundResource(R.drawable.buttonbackground);
			ktxt.setTypeface(tf);
			ftxt.setTypeface(tf);
			ptxt.setTypeface(tf);
			ktxt.setTextColor(Color.WHITE);
			ftxt.setTextColor(Color.rgb(0, 66, 125));
			ptxt.setTextColor(Color.rgb(0, 66, 125));

			flag = true;
			flag2 = true;
			productflag = "";
			break;

		// The two link texts get new click listeners each time this tab is chosen. Each listener
		// opens its address with ACTION_VIEW in whatever app handles it.
		case R.id.buttona:

			about.setTypeface(tabfont);
			TextView aboutapp = (TextView) findViewById(R.id.textView6);
			TextView aboutsys = (TextView) findViewById(R.id.textView5);
			TextView aboutsystitle = (TextView) findViewById(R.id.textView4);
			TextView aboutapptitle = (TextView) findViewById(R.id.textView7);
			TextView onlineselect = (TextView) findViewById(R.id.textView8);
			TextView website = (TextView) findViewById(R.id.textView9);

			aboutsys.setTypeface(aboutfont);

			aboutapp.setTypeface(aboutfont);
			aboutapp.setTextSize(17);
			aboutsys.setTextSize(17);
			aboutsystitle.setTextSize(18);
			aboutapptitle.setTextSize(18);
			showhide(Layout_about, Layout_product, Layout_calculator);

			onlineselect.setTextSize(18);
			onlineselect.setTextColor(Color.rgb(0, 66, 125));
			onlineselect.setTypeface(aboutfont);
			website.setTextSize(18);

			website.setTextColor(Color.rgb(0, 66, 125));
			website.setTypeface(aboutfont);

			onlineselect.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri uri = Uri
							.parse("http://www.fanmaker.example/Global/Products/Product-selector/Fans1/");

					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);

				}
			});

			website.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("http://www.fanmaker.example");

					Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent1);

				}
			});
			showhideimage(about, calculator, product);
			productflag = "";

			break;
		}

	}

	/**
	 * Steps back one level using productflag: detail to list, detail row to detail list,
	 * calculator filled from a configuration back to the configuration list. Any other value uses
	 * the default Back handling.
	 */
	@Override
	public void onBackPressed() {
		if (productflag == "product2") {

			Layout_product.setVisibility(View.VISIBLE);
			Layout_product2.setVisibility(View.GONE);
			Layout_product3.setVisibility(View.GONE);
			showhideimage(product, about, calculator);
			productflag = "";

		} else if (productflag == "calculator2") {
			Layout_calculator.setVisibility(View.GONE);
			Layout_product2.setVisibility(View.VISIBLE);
			Layout_product3.setVisibility(View.GONE);
			productflag = "product2";
			showhideimage(product, about, calculator);

		} else if (productflag == "product3") {
			Layout_calculator.setVisibility(View.GONE);
			Layout_product3.setVisibility(View.VISIBLE);
			productflag = "calculator2";
			showhideimage(product, about, calculator);

		} else
			super.onBackPressed();

	}

	/**
	 * The background step opens the helper and creates the database only when checkDataBase
	 * reports none. An IOException is printed and listing continues. onPostExecute then reads
	 * every record on the main thread and passes each row to DisplayRecord.
	 */
	class Chks extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			db.open();
			boolean dbExist = db.checkDataBase();
			if (!dbExist) {

				try {
					db.createDataBase();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Cursor c = db.getAllRecords();

			if (c.moveToFirst()) {
				do {

					DisplayRecord(c);

				} while (c.moveToNext());
			}
			c.close();
			db.close();
		}

	}

	/**
	 * Loads the detail rows for site in the background and builds the matching list afterwards.
	 * This aList is separate from the activity's field, so each run starts with an empty list.
	 */
	class Chkss extends AsyncTask<String, String, String> {
		List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

		@Override
		protected String doInBackground(String... params) {
			db.open();
			Cursor c2 = db.getRecordValues(site);

			if (c2.moveToFirst()) {
				// The first row's column 0 becomes the base id for both later lookups: number for
				// k-value rows and productscreen3 for configurations.
				number = c2.getString(0);
				productscreen3 = c2.getString(0);
				do {

					HashMap<String, String> hm = new HashMap<String, String>();

					// A zero in column 2 marks a row without a k value. Each row overwrites
					// mHasConfiguration, so the last row decides which layout is used.
					if (c2.getInt(2) == 0) {
						hm.put("categoryname", " " + c2.getString(1));
						hm.put("itemnumber", c2.getString(4));

						mHasConfiguration = true;

					} else {

						hm.put("categoryname", " " + c2.getString(1));
						hm.put("kvalue", c2.getString(2));
						hm.put("itemnumber", c2.getString(4));
						mHasConfiguration = false;
					}
					aList.add(hm);
				} while (c2.moveToNext());
			}
			c2.close();
			db.close();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			TextView kvaluetxt = (TextView) findViewById(R.id.TextView02);
			TextView ItemNumbertxt = (TextView) findViewById(R.id.textView12);
			TextView mproductname3 = (TextView) findViewById(R.id.textView103);
			Typeface aboutfont = Typeface.createFromAsset(getAssets(),
					"fonts/GARABD.TTF");
			mproductname3.setTypeface(aboutfont);
			// Configuration layout: a two-column list of names and item numbers. A tap computes
			// productscreen4 = productscreen3 + position, e.g. 40 + 2 = 42. This assumes
			// configuration ids follow the list order.
			if (mHasConfiguration) {

				String[] from1 = { "categoryname", "itemnumber" };
				int[] to1 = { R.id.categoryname, R.id.kvalue };

				kvaluetxt.setText("Item Number");
				ItemNumbertxt.setVisibility(View.GONE);
				SimpleAdapter adapter2 = new SimpleAdapter(
						getApplicationContext(), aList, R.layout.listview2,
						from1, to1);

				final ListView listView1 = (ListView) findViewById(R.id.listView2);
				listView1.setAdapter(adapter2);

				listView1.setOnItemClickListener(new OnItemClickListener() {
					TextView kvaluetxt = (TextView) findViewById(R.id.TextView02);
					TextView ItemNumbertxt = (TextView) findViewById(R.id.textView12);
					TextView msizetxt = (TextView) findViewById(R.id.TextView013);

					TextView mproductname3 = (TextView) findViewById(R.id.textView103);

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long rowId) {
						// A fresh local list, so the configuration rows of one tap do not mix with
						// those of earlier taps.
						List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
						db.open();

						int number1 = Integer.parseInt(productscreen3);
						productscreen4 = (number1 + position);
						Cursor c23 = db.getConfigValues(productscreen4);
						if (c23.moveToFirst()) {
							// number is overwritten here with the first configuration row's column
							// 0, which becomes the base for the inner list's taps.
							number = c23.getString(0);

							do {

								HashMap<String, String> hm = new HashMap<String, String>();
								// Overwritten on every row, so the heading shows the last row's
								// column 2.
								configuration_nametxt = c23.getString(2);
								hm.put("kvalue", c23.getString(4));
								hm.put("configuration_value", c23.getString(3));
								aList.add(hm);

							} while (c23.moveToNext());
						}
						c23.close();

						Layout_product2.setVisibility(View.GONE);
						Layout_product3.setVisibility(View.VISIBLE);

						productflag = "calculator2";

						// The product is looked up again by name to show its rounded image on the
						// configuration screen.
						Cursor c6 = db.getRecord(s);

						ImageView productimage23 = (ImageView) findViewById(R.id.imageView23);
						productimage23.setImageResource(productobj.imageload(c6
								.getString(0)));

						Bitmap bmp = BitmapFactory.decodeResource(
								getResources(),
								productobj.imageload(c6.getString(0)));

						productimage23
								.setImageBitmap(getRoundedRectBitmap(bmp, 12));
						c6.close();
						db.close();

						String[] from3 = { "configuration_value", "kvalue" };
						int[] to2 = { R.id.categoryname, R.id.kvalue };

						kvaluetxt.setText("Item Number");
						
						msizetxt.setText(configuration_nametxt);
						mproductname3.setText(s);
						ItemNumbertxt.setVisibility(View.GONE);

						SimpleAdapter adapter3 = new SimpleAdapter(
								getApplicationContext(), aList,
								R.layout.listview2, from3, to2);
						final ListView listView3 = (ListView) findViewById(R.id.listView23);
						listView3.setAdapter(adapter3);

						listView3
								.setOnItemClickListener(new OnItemClickListener() {

									// A configuration tap fetches row number + position and takes
									// column 4 as the k value. productflag becomes "product3" so
									// Back returns to this list.
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long rowId) {
										db.open();
										Typeface tf = Typeface
												.createFromAsset(
														getAssets(),
														"fonts/GARABD.TTF");
										productflag = "product3";
										int number1 = Integer
												.parseInt(number);
										number1 = (number1 + position);
										Cursor c4 = db.getConfigValue(number1);
										selectedkvalue = c4.getString(4);
										c4.close();
										db.close();

										Layout_product3.setVisibility(View.GONE);
										showhideimage(calculator, about,
												product);

										Button kvalue = (Button) findViewById(R.id.buttonk);

										Button fvalue = (Button) findViewById(R.id.buttonf);
										Button pvalue = (Button) findViewById(R.id.buttonp);
										TextView ktxt = (TextView) findViewById(R.id.textView1);
										TextView ftxt = (TextView) findViewById(R.id.textView2);
										TextView ptxt = (TextView) findViewById(R.id.textView3);
										ktxt.setTypeface(tf);
										ftxt.setTypeface(tf);
										ptxt.setTypeface(tf);
										// The calculator is filled and shown only when the row has
										// a k value. f is made active and emptied, so the next
										// digits compute p from this k.
										if (selectedkvalue != null) {
											kvalue.setTextColor(Color.BLACK);
											fvalue.setTextColor(Color.WHITE);
											pvalue.setTextColor(Color.BLACK);
											fvalue.setBackgroundResource(R.drawable.buttonbackground);
											kvalue.setBackgroundColor(Color.TRANSPARENT);
											pvalue.setBackgroundResource(0);
											ftxt.setTextColor(Color.WHITE);
											ktxt.setTextColor(Color.rgb(0, 66,
													125));
											ptxt.setTextColor(Color.rgb(0, 66,
													125));
											fvalue.setText("");
											pvalue.setText("");
											flag = false;
											flag2 = true;

											kvalue.setText(selectedkvalue);

											Layout_calculator
													.setVisibility(View.VISIBLE);
											Layout_product3
													.setVisibility(View.GONE);

										}

									}

								});

					}
				});

			}

			else {

				// k-value layout: three columns of category, k value and item number, with the
				// item-number header shown.
				kvaluetxt.setText("K Value");
				ItemNumbertxt.setVisibility(View.VISIBLE);
				final String[] from = { "categoryname", "kvalue", "itemnumber" };
				int[] to = { R.id.categoryname2, R.id.kvalue2, R.id.itemnumber2 };
				SimpleAdapter adapter2 = new SimpleAdapter(
						getApplicationContext(), aList, R.layout.listview4,
						from, to);

				final ListView listView1 = (ListView) findViewById(R.id.listView2);
				listView1.setAdapter(adapter2);

				listView1.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long rowId) {
						db.open();
						Typeface tf = Typeface.createFromAsset(getAssets(),
								"fonts/GARABD.TTF");
						productflag = "calculator2";
						// Here number still holds the first detail row's column 0, so a tap at
						// position 3 with number "15" reads row 18; column 2 of that row is the k
						// value.
						int number1 = Integer.parseInt(number);
						number1 = number1 + position;
						Cursor c2 = db.getRecordValue(number1);
						selectedkvalue = c2.getString(2);
						c2.close();
						db.close();
						Layout_product2.setVisibility(View.GONE);
						showhideimage(calculator, about, product);

						Button kvalue = (Button) findViewById(R.id.buttonk);

						Button fvalue = (Button) findViewById(R.id.buttonf);
						Button pvalue = (Button) findViewById(R.id.buttonp);
						TextView ktxt = (TextView) findViewById(R.id.textView1);
						TextView ftxt = (TextView) findViewById(R.id.textView2);
						TextView ptxt = (TextView) findViewById(R.id.textView3);
						ktxt.setTypeface(tf);
						ftxt.setTypeface(tf);
						ptxt.setTypeface(tf);
						// As in the configuration branch, a non-null k value is copied into the
						// calculator with f active, matching flag false and flag2 true.
						if (selectedkvalue != null) {
							kvalue.setTextColor(Color.BLACK);
							fvalue.setTextColor(Color.WHITE);
							pvalue.setTextColor(Color.BLACK);
							fvalue.setBackgroundResource(R.drawable.buttonbackground);
							kvalue.setBackgroundColor(Color.TRANSPARENT);
							pvalue.setBackgroundResource(0);
							ftxt.setTextColor(Color.WHITE);
							ktxt.setTextColor(Color.rgb(0, 66, 125));
							ptxt.setTextColor(Color.rgb(0, 66, 125));
							fvalue.setText("");
							pvalue.setText("");
							flag = false;
							flag2 = true;
							kvalue.setText(selectedkvalue);
							Layout_calculator.setVisibility(View.VISIBLE);
							Layout_product3.setVisibility(View.GONE);
						}
					}
				});

			}

		}
	}

}
