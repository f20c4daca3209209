/*
 * Turns a numeric string code into a drawable resource id for a product image, keeps that id in a
 * field and returns it.
 */
package bramerio.android;

/**
 * set the product image
 *
 */

public class productpage {
	
	/**
	 * Holds the id picked by the latest call and is overwritten on each call.
	 */
	int productimage;
	public int imageload(final String c)
	{
		// A string that is not a whole number, such as "" or "3a", throws NumberFormatException.
		int x=Integer.parseInt(c);
		for(int i=0;i<14;i++)
    	{
    		switch(x)
			{
			case 1:
					productimage=R.drawable.lps_l;
					break;
			case 2:
					productimage=R.drawable.lps_h;
					break;
			case 3:
					productimage=R.drawable.elegant_vt;
					break;
			case 4:
					productimage=R.drawable.elegant_vi;
					break;
			case 5:
					productimage=R.drawable.elegant_vs;
					break;
			case 6:
					productimage=R.drawable.tff;
					break;
			case 7:
					productimage=R.drawable.tsp;
					break;
			case 8:
					productimage=R.drawable.tsr;
					break;
			case 9:
					productimage=R.drawable.eff;
					break;
			case 10:
					productimage=R.drawable.sinus_br;
					break;
			case 11:
					productimage=R.drawable.sinus_bs;
					break;
			case 12:
					productimage=R.drawable.sinus_ct;
					break;
			case 13:
					productimage=R.drawable.balance_s;
					break;
			case 14:
					productimage=R.drawable.balance_e;
					break;
			// Codes outside 1 to 14, such as 0 or 15, get the same image as code 9.
			default:
					productimage=R.drawable.eff;
					break;
			}
    	}
		return productimage;
		
	}

}
