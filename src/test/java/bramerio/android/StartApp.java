/*
 * Launches the app as the launcher does, through MainPageTest.start, then prints the visible text
 * of the window followed by each products row, for a look at the screen. It asserts nothing beyond
 * what start checks.
 */
package bramerio.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as its launcher intent does and prints what the screen shows:
 * mvn test -Dtest=StartApp. Not one of the tests, which surefire finds by their names.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity page = MainPageTest.start();
		print(page.getWindow().getDecorView(), "");
		ListView products = page.findViewById(R.id.listView1);
		for (int i = 0; i < products.getCount(); i++)
			System.out.println("products list: " + MainPageTest.row(products, i, R.id.productname));
	}

	/** The visible text views, buttons included, in the order of the layout. */
	static void print(View view, String indent) {
		// An invisible view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println(indent + "[" + ((TextView) view).getText() + "]");
		// List views are not walked, because the product rows are printed from the adapter after
		// the walk.
		if (view instanceof ViewGroup && !(view instanceof ListView))
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
