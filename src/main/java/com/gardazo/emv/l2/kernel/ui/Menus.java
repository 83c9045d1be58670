/*
 * Holds the four menu entries as shared static constants, adds them to a static list in code order
 * 1 to 4, and turns them into display strings.
 */
package com.gardazo.emv.l2.kernel.ui;

import java.util.ArrayList;
import java.util.List;

public class Menus {

	public static MenuCodeName trans=new MenuCodeName(1, "交易");
	public static MenuCodeName setting=new MenuCodeName(2, "设置");
	public static MenuCodeName otherTrans=new MenuCodeName(3, "其他交易");
	public static MenuCodeName delLog=new MenuCodeName(4, "清空日志");
	
	public static List<MenuCodeName> menus=new ArrayList<MenuCodeName>();
	
	static{
		menus.add(trans);
		menus.add(setting);
		menus.add(otherTrans);
		menus.add(delLog);
	}
	
	public List<String> toDisplayMenus() {
		
		List<String> menuNames = new ArrayList<String>();
		// Each string comes from CodeNamePair's toString, in list order.
		for(MenuCodeName m:menus){
			menuNames.add(m.toString());
		}
		
		return menuNames;
	}
	
	
}
