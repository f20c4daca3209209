/*
 * Drives the app's screens under Robolectric from the launcher activity. start builds and sets up
 * that activity and polls until the products list fills; each test then taps buttons and list rows
 * and checks texts and which layouts are visible. tap and text act on the page field that each
 * test sets from start, while tapRow and waitFor idle the main looper so posted work and
 * background results reach the views. The expected numbers fit pressure = (flow / k) squared and
 * flow = k times the square root of pressure, both truncated to whole numbers.
 */
package bramerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of the app, each from MainPage as its launcher intent starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
	/**
	 * The database file that start should copy from the assets; the first test deletes it so that
	 * the copy happens.
	 */
	static final File DATABASE = new File("/data/data/bramerio.android/databases/bramerio.sqlite");

	Activity page;

	/** Starts the launcher activity and waits until Chks has filled the products list. */
	static Activity start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("bramerio.android");
		// The activity class is read from the launch intent's component rather than named, so the
		// test follows whatever activity is the launcher.
		Activity page = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		waitFor(() -> list(page, R.id.listView1).getCount() > 0);
		return page;
	}

	/** Lets the AsyncTasks and the main looper run until the screen shows what is asked. */
	static void waitFor(BooleanSupplier shown) throws InterruptedException {
		// Up to 1000 rounds of a 5 ms sleep and a looper idle, about five seconds. The sleep lets
		// background threads progress, and the idle delivers what they post to the main thread.
		for (int i = 0; i < 1000 && !shown.getAsBoolean(); i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checking again after the loop makes a timeout fail the test instead of passing silently.
		assertTrue(shown.getAsBoolean());
	}

	static ListView list(Activity page, int id) {
		return page.findViewById(id);
	}

	/** The text that a list's row shows in the view with the given id. */
	static String row(ListView list, int position, int id) {
		// A null convert view makes the adapter build a new row, so the text comes from the data
		// rather than from a recycled view.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	boolean shown(int id) {
		return page.findViewById(id).getVisibility() == View.VISIBLE;
	}

	void tap(int... ids) {
		for (int id : ids)
			page.findViewById(id).performClick();
	}

	void tapRow(int listId, int position) {
		ListView list = page.findViewById(listId);
		// The item id passed is the position itself; the idle afterwards runs whatever the click
		// posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Keypad buttons named by the key they enter, as the tests below rely on.
	 */
	static final int ONE = R.id.button4, TWO = R.id.button5, THREE = R.id.button6, FIVE = R.id.button8,
			SIX = R.id.button9, NINE = R.id.button12, ZERO = R.id.button2, DOT = R.id.button15, DELETE = R.id.button3;

	@Test
	public void startCopiesTheDatabaseAndListsEveryProduct() throws Exception {
		DATABASE.delete();
		page = start();
		assertTrue(DATABASE.exists());
		assertEquals("Calculator", text(R.id.buttonc));
		assertEquals("Products", text(R.id.buttonpr));
		assertEquals("About", text(R.id.buttona));
		assertTrue(shown(R.id.relativeLayoutcalculator));
		assertFalse(shown(R.id.relativeLayoutproduct) || shown(R.id.relativeLayoutabout));
		// All three calculator fields start empty.
		assertEquals("", text(R.id.buttonk) + text(R.id.buttonf) + text(R.id.buttonp));
		ListView products = list(page, R.id.listView1);
		assertEquals(3, products.getCount());
		assertEquals("Roof Fan RF", row(products, 0, R.id.productname));
		assertEquals("Box Fan BF", row(products, 2, R.id.productname));
		ImageView image = products.getAdapter().getView(0, null, products).findViewById(R.id.image);
		assertNotNull(image.getDrawable());
		tap(FIVE);
		assertEquals("5", text(R.id.buttonf));
	}

	@Test
	public void pressureFollowsEachDigitOfTheFlow() throws Exception {
		page = start();
		// k 2.5 and flow 1 give (1 / 2.5)² = 0.16, shown as 0; adding the zero makes flow 10, and
		// (10 / 2.5)² = 16.
		tap(R.id.buttonk, TWO, DOT, FIVE, R.id.buttonf, ONE);
		assertEquals("0", text(R.id.buttonp));
		tap(ZERO);
		assertEquals("16", text(R.id.buttonp));
		// Tapping k clears the fields, and a k of "." alone is no number, so the pressure is 0.
		tap(R.id.buttonk, DOT, R.id.buttonf, FIVE);
		assertEquals("0", text(R.id.buttonp));
	}

	@Test
	public void flowFollowsThePressure() throws Exception {
		page = start();
		tap(R.id.buttonk, THREE, R.id.buttonp, ONE, SIX);
		// 3 × √16 = 12, and the k field keeps its text.
		assertEquals("12", text(R.id.buttonf));
		assertEquals("3", text(R.id.buttonk));
		tap(R.id.buttonk, DOT, R.id.buttonp, ONE);
		assertEquals("0", text(R.id.buttonf));
	}

	@Test
	public void editingKeys() throws Exception {
		page = start();
		// A second dot is not added to "10.".
		tap(R.id.buttonk, TWO, DOT, FIVE, R.id.buttonf, ONE, ZERO, DOT, DOT);
		assertEquals("10.", text(R.id.buttonf));
		// Tapping k again clears all three fields and sends the next digits to k.
		tap(R.id.buttonk);
		assertEquals("", text(R.id.buttonk) + text(R.id.buttonf) + text(R.id.buttonp));
		tap(TWO, DOT, FIVE, R.id.buttonf, ONE, ZERO, FIVE);
		// (105 / 2.5)² = 42² = 1764. Deleting the 5 gives (10 / 2.5)² = 16, and two more deletes
		// empty flow and pressure.
		assertEquals("1764", text(R.id.buttonp));
		tap(DELETE);
		assertEquals("10", text(R.id.buttonf));
		assertEquals("16", text(R.id.buttonp));
		tap(DELETE, DELETE);
		assertEquals("", text(R.id.buttonf) + text(R.id.buttonp));
	}

	@Test
	public void deleteRecalculatesTheOtherFieldWhenKHasOneCharacter() throws Exception {
		page = start();
		tap(R.id.buttonk, FIVE, R.id.buttonp, ONE, SIX, ZERO);
		// 5 × √160 ≈ 63.2, shown as 63; deleting the zero makes pressure 16 and flow 5 × 4 = 20.
		assertEquals("63", text(R.id.buttonf));
		tap(DELETE);
		assertEquals("16", text(R.id.buttonp));
		assertEquals("20", text(R.id.buttonf));
		tap(R.id.buttonf, ONE, FIVE, DELETE);
		// Flow 1 with k 5 gives (1 / 5)² = 0.04, shown as 0.
		assertEquals("0", text(R.id.buttonp));
		tap(R.id.buttonk, TWO, FIVE, DELETE);
		// Tapping k clears it, so 2 and 5 give "25" and one delete leaves "2".
		assertEquals("2", text(R.id.buttonk));
	}

	@Test
	public void calculatorTabClearsTheFieldsAndSendsDigitsToK() throws Exception {
		page = start();
		// Switching to products and back to the calculator must clear the typed k and flow.
		tap(R.id.buttonk, THREE, R.id.buttonf, SIX, R.id.buttonpr, R.id.buttonc);
		assertTrue(shown(R.id.relativeLayoutcalculator));
		assertFalse(shown(R.id.relativeLayoutproduct));
		assertFalse(shown(R.id.productnamecalculator));
		assertEquals("", text(R.id.buttonk) + text(R.id.buttonf) + text(R.id.buttonp));
		tap(SIX);
		assertEquals("6", text(R.id.buttonk));
	}

	@Test
	public void productsTabShowsTheList() throws Exception {
		page = start();
		tap(R.id.buttonpr);
		assertTrue(shown(R.id.relativeLayoutproduct));
		assertFalse(shown(R.id.relativeLayoutcalculator) || shown(R.id.relativeLayoutabout));
		assertEquals(3, list(page, R.id.listView1).getCount());
	}

	@Test
	public void productDetailListsModelsWithTheirKValues() throws Exception {
		page = start();
		tap(R.id.buttonpr);
		tapRow(R.id.listView1, 1);
		// A product row loads its models in the background, so the test waits for the second
		// list's count.
		waitFor(() -> list(page, R.id.listView2).getCount() == 2);
		assertTrue(shown(R.id.relativeLayoutproduct2));
		assertFalse(shown(R.id.relativeLayoutproduct));
		assertEquals("Duct Fan DF", text(R.id.textView10));
		assertNotNull(((ImageView) page.findViewById(R.id.imageView2)).getDrawable());
		assertEquals("K Value", text(R.id.TextView02));
		ListView models = list(page, R.id.listView2);
		// The model name's row text starts with a space.
		assertEquals(" DF 200", row(models, 1, R.id.categoryname2));
		assertEquals("9.8", row(models, 1, R.id.kvalue2));
		assertEquals("DF-2002", row(models, 1, R.id.itemnumber2));
	}

	@Test
	public void modelKValueGoesToTheCalculatorAndBackWalksUp() throws Exception {
		page = start();
		tap(R.id.buttonpr);
		tapRow(R.id.listView1, 0);
		waitFor(() -> list(page, R.id.listView2).getCount() == 3);
		tapRow(R.id.listView2, 1);
		assertTrue(shown(R.id.relativeLayoutcalculator));
		assertFalse(shown(R.id.relativeLayoutproduct2));
		assertTrue(shown(R.id.productnamecalculator));
		assertEquals("Roof Fan RF", text(R.id.textView11));
		// Selecting a model with a k value puts that value in k, and the digits 9 and 2 then go to
		// flow: (92 / 18.4)² = 5² = 25.
		assertEquals("18.4", text(R.id.buttonk));
		tap(NINE, TWO);
		assertEquals("25", text(R.id.buttonp));
		// Back walks up one screen at a time: calculator, model list, product list, then it
		// finishes the activity.
		page.onBackPressed();
		assertTrue(shown(R.id.relativeLayoutproduct2));
		assertFalse(shown(R.id.relativeLayoutcalculator));
		page.onBackPressed();
		assertTrue(shown(R.id.relativeLayoutproduct));
		assertFalse(shown(R.id.relativeLayoutproduct2));
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}

	@Test
	public void configurationsOfAModelWithoutKValue() throws Exception {
		page = start();
		tap(R.id.buttonpr);
		tapRow(R.id.listView1, 2);
		waitFor(() -> list(page, R.id.listView2).getCount() == 2);
		// For a product whose models have no k value, the header reads "Item Number" and the k
		// column shows the item number. Tapping a model then opens its configurations instead of
		// the calculator.
		assertEquals("Item Number", text(R.id.TextView02));
		assertFalse(shown(R.id.textView12));
		ListView models = list(page, R.id.listView2);
		assertEquals(" BF 630", row(models, 1, R.id.categoryname));
		assertEquals("BF-3002", row(models, 1, R.id.kvalue));
		tapRow(R.id.listView2, 1);
		assertTrue(shown(R.id.relativeLayoutproduct3));
		assertEquals("Box Fan BF", text(R.id.textView103));
		assertEquals("Size (mm)", text(R.id.TextView013));
		assertNotNull(((ImageView) page.findViewById(R.id.imageView23)).getDrawable());
		ListView configurations = list(page, R.id.listView23);
		assertEquals(3, configurations.getCount());
		assertEquals("600x350", row(configurations, 1, R.id.categoryname));
		assertEquals("61.8", row(configurations, 1, R.id.kvalue));
		// Choosing a configuration puts its k value into the calculator; back then returns to the
		// configurations, then to the models.
		tapRow(R.id.listView23, 2);
		assertTrue(shown(R.id.relativeLayoutcalculator));
		assertEquals("72.4", text(R.id.buttonk));
		page.onBackPressed();
		assertTrue(shown(R.id.relativeLayoutproduct3));
		assertFalse(shown(R.id.relativeLayoutcalculator));
		page.onBackPressed();
		assertTrue(shown(R.id.relativeLayoutproduct2));
		assertFalse(shown(R.id.relativeLayoutproduct3));
	}

	@Test
	public void aboutTabOpensTheBrowserOnItsAddresses() throws Exception {
		page = start();
		tap(R.id.buttona);
		assertTrue(shown(R.id.relativeLayoutabout));
		assertFalse(shown(R.id.relativeLayoutcalculator) || shown(R.id.relativeLayoutproduct));
		assertEquals("About this app", text(R.id.textView7));
		tap(R.id.textView8);
		// Each address view starts an ACTION_VIEW intent, read from the shadow's record of started
		// activities.
		Intent selection = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, selection.getAction());
		assertEquals("http://www.fanmaker.example/Global/Products/Product-selector/Fans1/",
				selection.getDataString());
		tap(R.id.textView9);
		assertEquals("http://www.fanmaker.example", shadowOf(page).getNextStartedActivity().getDataString());
	}
}
