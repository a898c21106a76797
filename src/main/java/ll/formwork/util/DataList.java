/*
 * Holds process-wide static data: a notice string and a shared list of WarrantyFaultTypeList items
 * that stays null until initWarrantyFaultTypeList creates it.
 */
package ll.formwork.util;

import com.velnovik.zhuanjie.model.WarrantyFaultTypeList;

import java.util.ArrayList;
import java.util.List;

public class DataList 
{
	public static List<WarrantyFaultTypeList> warrantyFaultTypeList;
	public static String ggContent ;
	
	public static String getGgContent() {
		return ggContent;
	}

	public static void setGgContent(String ggContent) {
		DataList.ggContent = ggContent;
	}

	public static List<WarrantyFaultTypeList> initWarrantyFaultTypeList() 
	{
		if(warrantyFaultTypeList == null)
			warrantyFaultTypeList = new ArrayList<WarrantyFaultTypeList>();
		return warrantyFaultTypeList;
	}
	
	public static List<WarrantyFaultTypeList> getWarrantyFaultTypeList() 
	{		
		return warrantyFaultTypeList;
	}
	
	/**
	 * Needs the list to exist: before initWarrantyFaultTypeList runs, the field is null and
	 * clear() throws NullPointerException.
	 */
	public static void clearWarrantyFaultTypeList() 
	{		
		warrantyFaultTypeList.clear();
	}
	
	/**
	 * Appends to the shared list rather than replacing it; call clearWarrantyFaultTypeList first
	 * to replace its contents.
	 */
	public static void setWarrantyFaultTypeList(List<WarrantyFaultTypeList> warrantyFaultTypeList) 
	{
		DataList.warrantyFaultTypeList.addAll(warrantyFaultTypeList);
		System.out.println();
	}
	
	
}
