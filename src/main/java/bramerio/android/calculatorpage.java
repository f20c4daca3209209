package bramerio.android;

import android.util.Log;
import android.widget.Button;

/**
 * Calculation page
 *
 */

public class calculatorpage {
	
	/**
	 * Returns round((f/k)^2), e.g. k=2 and f=10 give 25; an empty or zero k gives 0.
	 */
	public int formula(final Button k,final Button f)
	{
		int final11=0;
		String ktext=k.getEditableText().toString();
		if((ktext.startsWith(".")&&f.getEditableText().toString().startsWith("."))&&ktext.length()==1)
		{
			// a lone decimal point gives no result
		}
		else
		{
		if(ktext.length()>0)
		{
		// A field that holds no number, such as a lone decimal point, gives no result, and
		// so does a zero k.
		try
		{
		double k1=(Float.parseFloat(k.getEditableText().toString()));
		double f1=(Float.parseFloat(f.getEditableText().toString()));
		if(k1!=0)
		{
		float final1=(float) ((f1/k1)*(f1/k1));
		final11=Math.round(final1);
		Log.e("final",""+final1);
		}
		}
		catch(NumberFormatException e)
		{
		}
		}
		}
		return final11;
		
		
	}
	
	
	
	
	public int formula(final Button k,final Button p,final String value)
	{
		/*
		 * overload computing sqrt(p) * k
		 */
		int final11=0;
		String ktext=k.getEditableText().toString();
		if((ktext.startsWith(".")&&p.getEditableText().toString().startsWith("."))&&ktext.length()==1)
		{
			// a lone decimal point gives no result
		}
		else
		{
		if(ktext.length()>0)
		{
		// A field that holds no number, such as a lone decimal point, gives no result.
		try
		{
		double k1=(Float.parseFloat(k.getEditableText().toString()));
		double p1=(Float.parseFloat(p.getEditableText().toString()));
		// For example, p=16 and k=3 give round(4*3)=12.
		float final1=(float) ((Math.sqrt(p1))*k1);
		final11=Math.round(final1);
		Log.e("final",""+final1);
		}
		catch(NumberFormatException e)
		{
		}
		}
		}
		return final11;
		
		
	}

}
