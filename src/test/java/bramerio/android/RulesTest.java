/*
 * Checks the calculator formulas, the product image choice and DBhelper directly, without going
 * through the screens. formula reads editable Buttons: with two fields it returns pressure from k
 * and flow, and with "p" it returns flow from k and pressure. The database tests copy the asset
 * into fresh temporary folders, so each one runs on its own file.
 */
package bramerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the jobs rest on: the formulas, the product images and the database. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	static Button field(String text) {
		Button field = new Button(RuntimeEnvironment.getApplication());
		field.setText(text, Button.BufferType.EDITABLE);
		return field;
	}

	@Test
	public void formulasGiveNoResultWithoutANumber() {
		calculatorpage calculator = new calculatorpage();
		// (10 / 2)² = 25 and 3 × √16 = 12; an empty field or a lone dot on either side gives 0.
		assertEquals(25, calculator.formula(field("2"), field("10")));
		assertEquals(12, calculator.formula(field("3"), field("16"), "p"));
		assertEquals(0, calculator.formula(field(""), field("10")));
		assertEquals(0, calculator.formula(field(""), field("16"), "p"));
		assertEquals(0, calculator.formula(field("."), field(".")));
		assertEquals(0, calculator.formula(field("."), field(".5"), "p"));
		assertEquals(0, calculator.formula(field("2"), field("")));
		assertEquals(0, calculator.formula(field("2"), field(""), "p"));
	}

	@Test
	public void productCodesOutsideTheRangeFallBackToOneImage() {
		productpage products = new productpage();
		// Codes 1 and 14 have their own images, while 15 and 0 share the fallback. An empty code
		// is parsed as an integer and throws.
		assertEquals(R.drawable.lps_l, products.imageload("1"));
		assertEquals(R.drawable.balance_e, products.imageload("14"));
		assertEquals(R.drawable.eff, products.imageload("15"));
		assertEquals(R.drawable.eff, products.imageload("0"));
		assertThrows(NumberFormatException.class, () -> products.imageload(""));
	}

	@Test
	public void theBundledDatabaseIsCopiedIntoAFolderNotYetThere() throws Exception {
		// The databases folder does not exist yet, so createDataBase must create it. The trailing
		// slash is needed because query joins path and name directly.
		String folder = Files.createTempDirectory("db").resolve("databases") + "/";
		DBhelper db = new DBhelper(RuntimeEnvironment.getApplication(), folder, "bramerio.sqlite");
		assertFalse(db.checkDataBase());
		db.createDataBase();
		assertTrue(db.checkDataBase());
		// The copy must hold as many bytes as the asset reports available.
		assertEquals(new File(folder, "bramerio.sqlite").length(),
				RuntimeEnvironment.getApplication().getAssets().open("bramerio.sqlite").available());
	}

	@Test
	public void oneCallersCloseLeavesTheOthersQuerying() throws Exception {
		String folder = Files.createTempDirectory("db") + "/";
		DBhelper db = new DBhelper(RuntimeEnvironment.getApplication(), folder, "bramerio.sqlite");
		db.createDataBase();
		db.open();
		db.open();
		Cursor products = db.getAllRecords();
		// The count is two before this close, so the file stays open and the cursors below still
		// answer.
		db.close();
		assertEquals(3, products.getCount());
		Cursor model = db.getRecordValue(5);
		assertEquals("DF 200", model.getString(1));
		Cursor configuration = db.getConfigValue(4);
		assertEquals("600x350", configuration.getString(3));
		assertEquals("3", db.getRecord("Box Fan BF").getString(0));
		// This close brings the count to zero and closes the file; the last query reopens it.
		db.close();
		db.open();
		assertEquals(2, db.getConfigValues(6).getCount());
	}
}
