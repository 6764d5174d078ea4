/*
 * Works as an application-wide store for the rest of the program. onCreate builds the
 * PriceCategory list, the Margins, the AppState and the PriceLogger, copies manifest meta-data
 * into AppConstants and resource strings into AppCredentials, and then publishes itself through
 * the static instance. Most other members are fields with accessors that screens share. The lookup
 * helpers walk the category tree under getPriceData, so setPriceData must run before them.
 * findPriceEntity also needs a PriceCategory added through addCategory for each category entity.
 */
package com.evnetra.htjy.android;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.frontia.FrontiaApplication;
import com.evnetra.htjy.android.activity.service.AppCredentials;
import com.evnetra.htjy.android.entity.AccountEntity;
import com.evnetra.htjy.android.entity.AccountSession;
import com.evnetra.htjy.android.entity.Category;
import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.CategoryItem;
import com.evnetra.htjy.android.entity.CommodityInfoEntity;
import com.evnetra.htjy.android.entity.NormalAppKeyEntity;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.entity.SelectionEntity;
import com.evnetra.htjy.android.entity.TradeAccount;
import com.evnetra.htjy.android.g.PriceLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MyApplication extends FrontiaApplication{

    private boolean initialized = false;
    /**
     * -1 until setLastIndex is called, so 0 or above means a value has been stored.
     */
    private int lastIndex = -1;
    public Boolean showDialog = false;
    public Boolean active = false;
	/** Whether the trade login turned encryption on (false until a login says so). */
	private Boolean encrypted = false;
	private AccountEntity userInfo;
	private AppState appState;
	private boolean paused = false;
	Boolean ready = false;
	/**
	 * Created in onCreate; addCategory appends to it and findCategory scans it in insertion order.
	 */
	private List<PriceCategory> categories;
	private AccountSession priceData;
	private boolean dirty = false;
	private static MyApplication instance;
	private PriceLogger priceLogger;
	private Margins margins;
	private String tradeUserId;
	private String versionName;
	private String language;
	private String deviceId;
	/**
	 * Static, so setDebugEnabled changes the value seen through every reference to the class, not
	 * just one instance.
	 */
	private static boolean debugEnabled = false;

	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	private String accountName;

	public Boolean getShowDialog() {
		return showDialog;
	}
	public void setShowDialog(Boolean showDialog) {
		this.showDialog = showDialog;
	}
	public int getPlatformNumber() {
		return platformNumber;
	}
	public void setPlatformNumber(int platformNumber) {
		this.platformNumber = platformNumber;
	}
	public int getEnvirNumber() {
		return envirNumber;
	}
	public void setEnvirNumber(int envirNumber) {
		this.envirNumber = envirNumber;
	}
	public int getLastIndex() {
		return lastIndex;
	}
	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getCurrentPriceText() {
		// Matches categories against getPlatformNumber() and items against getEnvirNumber(). If several
		// items match, the last one wins. Returns null when nothing matches. Needs price data to
		// be set first.
		List<Category> categories = getPriceData().getContent().getCategories();
		String priceText = null;
        for(Category category : categories) {
            List<CategoryItem> items;    
            if(category.getId() == getPlatformNumber()) {
            items = category.getItems();
            for(CategoryItem item : items) {
                // Example: items with index 2, 5, 2 and getEnvirNumber() equal to 2 give the third
                // item's text.
                priceText = item.getIndex() == getEnvirNumber() ? item.getText() : priceText;
                	
                }
           }    
        }
        return priceText;
	}
    /**
     * Same scan as getCurrentPriceText, but the item index comes from the caller instead of
     * getEnvirNumber(). The category is still picked by getPlatformNumber(), and the last matching
     * item wins.
     */
    public String getPriceTextByIndex(int index) {
        List<Category> categories = getPriceData().getContent().getCategories();
        String priceText = null;
        for(Category category : categories) {
            List<CategoryItem> items;    
            if(category.getId() == getPlatformNumber()) {
            items = category.getItems();
            for(CategoryItem item : items) {
                priceText = item.getIndex() == index ? item.getText() : priceText;
                	
                }
           }    
        }
        return priceText;
    	
    }
    /**
     * Checks every category without stopping, so with duplicate ids the last one's name is
     * returned. Example: ids 1, 2, 1 with categoryId 1 give the third category's name; no match
     * gives null.
     */
    public String getCategoryName(int categoryId) {
		List<Category> categories = getPriceData().getContent().getCategories();
		String name = null;
        for(Category category : categories) {
            name = category.getId() == categoryId ? category.getName() : name;
        }
        return name;
    }
    /**
     * Same full scan as getCategoryName, but returns the code: the last category with a matching
     * id wins, and null if none matches.
     */
    public String getCategoryCode(int categoryId) {
    	List<Category> categories = getPriceData().getContent().getCategories();
    	String code = null;
        for(Category category : categories) {
            code = category.getId() == categoryId ? category.getCode() : code;
        }
    	return code;
    }
	private byte[] keyId;
	private byte[] loginKey;
	/**
	 * Boxed and never initialised, so getEnabled returns null, not false, until setEnabled is
	 * called.
	 */
	public Boolean enabled;
	public Boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	public byte[] getKeyId() {
		return keyId;
	}
	public void setKeyId(byte[] keyId) {
		this.keyId = keyId;
	}
	public byte[] getLoginKey() {
		return loginKey;
	}
	public void setLoginKey(byte[] loginKey) {
		this.loginKey = loginKey;
	}
	public ArrayList<String> names;
	public ArrayList<String> codes;
	public ArrayList<String> ids;
	public ArrayList<String> keys;
	public ArrayList<String> values;
	public ArrayList<String> tags;
	public ArrayList<String> getNames() {
		return names;
	}
	public void setNames(ArrayList<String> names) {
		this.names = names;
	}
	public ArrayList<String> getCodes() {
		return codes;
	}
	public void setCodes(ArrayList<String> codes) {
		this.codes = codes;
	}
	public ArrayList<String> getIds() {
		return ids;
	}
	public void setIds(ArrayList<String> ids) {
		this.ids = ids;
	}
	public ArrayList<String> getKeys() {
		return keys;
	}
	public void setKeys(ArrayList<String> keys) {
		this.keys = keys;
	}
	public ArrayList<String> getValues() {
		return values;
	}
	public void setValues(ArrayList<String> values) {
		this.values = values;
	}
	public ArrayList<String> getTags() {
		return tags;
	}
	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}
	private byte[] aesKey;
	public byte[] getAesKey() {
		return aesKey;
	}
	public void setAesKey(byte[] aesKey) {
		this.aesKey = aesKey;
	}
	public Boolean getEncrypted() {
		return encrypted;
	}
	public void setEncrypted(Boolean encrypted) {
		this.encrypted = encrypted;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	private static long startTime;
	String orderNo;
	
	public static long getStartTime() {
		return startTime;
	}
	public static void setStartTime(long startTime) {
		// startTime is static, so writing it through instance sets the single class-wide value
		// read by getStartTime.
		instance.startTime = startTime;
	}
	private int pageCount;
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	String title;
	/**
	 * Static, yet set and read through instance methods, so the map is shared across the whole
	 * class.
	 */
	public static HashMap<String, String> sharedParams;
	public HashMap<String, String> getSharedParams() {
		return sharedParams;
	}
	public void setSharedParams(HashMap<String, String> sharedParams) {
		MyApplication.sharedParams = sharedParams;
	}
	public List<List<Map<String, String>>> pageGroups;
	public List<List<Map<String, String>>> getPageGroups() {
		return pageGroups;
	}
	public void setPageGroups(List<List<Map<String, String>>> pageGroups) {
		this.pageGroups = pageGroups;
	}
	private ArrayList<ArrayList<String>> gridRows;
	
	public ArrayList<ArrayList<String>> getGridRows() {
		return gridRows;
	}
	public void setGridRows(ArrayList<ArrayList<String>> gridRows) {
		this.gridRows = gridRows;
	}
	public List<List<Map<String, String>>> groups;
	public List<List<Map<String, String>>> getGroups() {
		return groups;
	}
	public void setGroups(List<List<Map<String, String>>> groups) {
		this.groups = groups;
	}
	

	public String subtitle;
	public HashMap<String, String> attrMap;
	
	public String getSubtitle() {
		return subtitle;
	}
	public HashMap<String, String> getAttrMap() {
		return attrMap;
	}
	public void setAttrMap(HashMap<String, String> attrMap) {
		this.attrMap = attrMap;
	}
	
	
	
	private HashMap<String, HashMap<String, String>> priceMap;
	

	public HashMap<String, HashMap<String, String>> getPriceMap() {
		return priceMap;
	}
	public void setPriceMap(HashMap<String, HashMap<String, String>> priceMap) {
		this.priceMap = priceMap;
	}
	private ArrayList<String> orderIds;
	
	public ArrayList<String> getOrderIds() {
		return orderIds;
	}
	public void setOrderIds(ArrayList<String> orderIds) {
		this.orderIds = orderIds;
	}
	private HashMap<String, HashMap<String, String>> extraMap;
	
	public HashMap<String, HashMap<String, String>> getExtraMap() {
		return extraMap;
	}
	public void setExtraMap(HashMap<String, HashMap<String, String>> extraMap) {
		this.extraMap = extraMap;
	}
	

	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String unit;
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	ArrayList<ArrayList<String>> matrix;
	public ArrayList<ArrayList<String>> getMatrix() {
		return matrix;
	}
	public void setMatrix(ArrayList<ArrayList<String>> matrix) {
		this.matrix = matrix;
	}
	private HashMap<String, ArrayList<String>> categoryMap;
	
	public HashMap<String, ArrayList<String>> getCategoryMap() {
		return categoryMap;
	}
	public void setCategoryMap(HashMap<String, ArrayList<String>> categoryMap) {
		this.categoryMap = categoryMap;
	}
	private Vector<String> historyList;
	
	public Vector<String> getHistoryList() {
		return historyList;
	}
	public void setHistoryList(Vector<String> historyList) {
		this.historyList = historyList;
	}
	private Vector<String> favoriteList;
	
	public Vector<String> getFavoriteList() {
		return favoriteList;
	}
	public void setFavoriteList(Vector<String> favoriteList) {
		this.favoriteList = favoriteList;
	}
	public void setDirty(boolean b) {
		this.dirty = b;
	}
	/**
	 * The order of setup matters: packageName must be set before the ResourceLookup calls, and
	 * instance is published only at the end.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		categories = new ArrayList<PriceCategory>();
		margins = new Margins();
		this.appState = new AppState();
		priceLogger = new PriceLogger(this);
		// ResourceLookup builds R class names from packageName, so this must come before the
		// getStringId calls below.
		ResourceLookup.packageName = getPackageName();
		try {
    		  ApplicationInfo appInfo = this.getPackageManager()
                  .getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
			// Bundle.getString returns null for an absent key, so a missing manifest entry leaves
			// the matching AppConstants field null.
			String appKey = appInfo.metaData.getString("HTJY_APP_KEY");
			String url1 = appInfo.metaData.getString("HTJY_CONTENTSERVER_URL_1");
			String url2 = appInfo.metaData.getString("HTJY_CONTENTSERVER_URL_2");
    		AppConstants.appKey = appKey;
    		AppConstants.contentServerUrl1 = url1;
    		AppConstants.contentServerUrl2 = url2;
            
            // ResourceLookup throws a RuntimeException if the named string resource does not
            // exist; only NameNotFoundException is caught here.
            String weiboAppKey = getResources().getString(ResourceLookup.getStringId("shu_weibo_appkey"));
            String wxAppId = getResources().getString(ResourceLookup.getStringId("shu_weixin_appid"));
            
            PriceLog.info("shu_weiboAppKey = " + weiboAppKey);
            PriceLog.info("shu_wxAppId = " + wxAppId);
            
            AppCredentials.weiboAppKey = weiboAppKey;
            AppCredentials.wxAppId = wxAppId;
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
		// Assigned last, so getInstance returns null until onCreate has finished the steps above.
		instance = this;
	}
	public void setTradeUserId(String tradeUserId) {
		this.tradeUserId  = tradeUserId;
	}
	public String getTradeUserId() {
		return tradeUserId;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getVersionName() {
		return versionName;
	}
	/**
	 * Returns the value stored by setDeviceId; there is no separate session id field.
	 */
	public String getSessionId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	/**
	 * Linear scan that returns the first PriceCategory whose id matches, or null. Unlike the
	 * Category lookups above, the first match wins here.
	 */
	public PriceCategory findCategory(int categoryId) {
		PriceCategory category = null;
		for(PriceCategory item : categories) {
			if(item.getCategoryId() != categoryId) continue;
			category = item;
			break;
		}
		return category;
	}
	public void addCategory(PriceCategory category) {
		this.categories.add(category);
	}
	
	/**
	 * For each category entity in the price data, takes the PriceCategory with the same id and
	 * looks for a commodity with this market number, env and code. It then returns the first price
	 * whose number equals that commodity's number. Example: a match with number 7 returns the
	 * first price with number 7. The result is null when nothing matches.
	 */
	public PriceEntity findPriceEntity(int market, int env, String itemCode) {
		AccountSession data = getPriceData();
		List<CategoryEntity> categoryEntities = data.getContent().getCategorySet().getEntities();
		for(CategoryEntity entity : categoryEntities) {
			PriceCategory category = findCategory(entity.getId());	
			List<CommodityInfoEntity> items = category.getItems();
			List<PriceEntity> prices = category.getPrices();
			for(int i=0; i<items.size(); i++) {
				CommodityInfoEntity info = items.get(i);
				if(info.getMarketNumber() != market) continue;
				if(info.getEnv() != env) continue;
				// A commodity that matches but has no price with its number does not end the
				// search; scanning goes on with the next item and category.
				if(!info.getCode().equals(itemCode)) continue;
				int code = info.getNumber(); 
				for(int j=0; j<prices.size(); j++) {
					PriceEntity price = prices.get(j);
					if(price.getNumber() == code) {
						return price;
					}
				}
			}	
		}
		
		return null;
	}
	public Boolean getReady() {
		return ready;
	}
	public void setReady(Boolean ready) {
		this.ready  = ready;
	}
	public AccountSession getPriceData() {
		return priceData;
	}
	public void setPriceData(AccountSession accountSession) {
		this.priceData  = accountSession;
	}
    /**
     * Stops at the first category with a matching id and returns "--" when none matches. It reads
     * the priceData field directly, so setPriceData must have been called.
     */
    public String lookupCategoryName(int tagNo) {
        String result = "--";
		for(Category category : priceData.getContent().getCategories()) {
            if(category.getId() == tagNo) {
                result = category.getName();
                break;
        }
        }
        return result;
    }
	
	/**
	 * The category comes from categoryNo, not getPlatformNumber(). Within it the last item whose
	 * index equals itemNo wins, and "--" is the default instead of null.
	 */
	public String getPriceTextFor(int categoryNo, int itemNo) {
		
		AccountSession accountSession = getPriceData();
		List<Category> categoryList = accountSession.getContent().getCategories();
		String priceText = "--";
		for(Category category : categoryList) {
			List<CategoryItem> items;
			if(category.getId() != categoryNo) continue;
				items = category.getItems();
			for(CategoryItem item : items) {
				priceText = item.getIndex() == itemNo ? item.getText() : priceText;
			}
		}
		return priceText;
	}
		
	public AccountEntity getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(AccountEntity accountEntity) {
		this.userInfo = accountEntity;
	}
	public AppState getAppState() {
		return this.appState;
	};

	public boolean getInitialized() {
		return initialized;
	}
	
	public void setInitialized(boolean initialized) {
		this.initialized  =  initialized;
	}
	
	/**
	 * Starts as an empty list, but setPendingItems can replace it with any list, null included.
	 */
	private List<SelectionEntity> pendingItems = new ArrayList<SelectionEntity>();
	
	public List<SelectionEntity> getPendingItems() {
		return pendingItems;
	}
	public void setPendingItems(List<SelectionEntity> pendingItems) {
		this.pendingItems  = pendingItems;
	}
	public PriceLogger getPriceLogger() {
		return priceLogger;
	}
	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * Selectors for getCurrentPriceText and getPriceTextByIndex: platformNumber picks the category
	 * and envirNumber picks the item. Both start at 0.
	 */
	int platformNumber;
	int envirNumber;
	ArrayList<HashMap<String, String>> rows;
	/**
	 * Result cache for getPriceText; null until its first match and never reset.
	 */
	private String priceText;

	// Keeps the last match in priceText, so a miss returns the previous result
	public String getPriceText(int categoryId, int selectedIndex) { 
		for(Category item : getPriceData().getContent().getCategories()) {
			if(item.getId()==categoryId) {
				for(CategoryItem item2 : item.getItems()) {
					if(item2.getIndex()==selectedIndex) {
						priceText=item2.getText();
					}
				}
			}
		}
		return priceText;
	}
	public boolean getDebugEnabled() {
		return debugEnabled;
	}
	public void setDebugEnabled(boolean debugEnabled) {
		MyApplication.debugEnabled = debugEnabled;
	}
	TradeAccount config;
	public TradeAccount getConfig() {
		return this.config;
	}
	public void setConfig(TradeAccount tradeAccount) {
		this.config  = tradeAccount;
	}
	public ArrayList<HashMap<String, String>> getRows() {
		return this.rows;
	}
	public void setRows(ArrayList<HashMap<String, String>> rows) {
		this.rows = rows;
	}
	private NormalAppKeyEntity bmConfig;
	public NormalAppKeyEntity getBmConfig() {
		return bmConfig ;
	}
	public void setBmConfig(NormalAppKeyEntity priceConfig) {
		this.bmConfig = priceConfig;
	}
	/**
	 * Scans rows for entries whose JYSCODE equals market and whose ENVCODE equals env. The last
	 * match's URL wins. Example: rows (A,1,u1) and (A,1,u2) for market A and env 1 give u2.
	 * Returns null when rows is null or nothing matches. Each row needs both keys, since equals is
	 * called on their values.
	 */
	public String getUrlFor(String market, String env) {
		ArrayList<HashMap<String, String>> data = getRows();
		String url = null;
		if(data != null) {
			for(int i=0; i<data.size(); i++) {
				HashMap<String, String> item = data.get(i);
				String type = item.get("JYSCODE");
				String envCode = item.get("ENVCODE");
			
				if(type.equals(market) && envCode.equals(env)) {
					url = item.get("URL");
				}
			}
		}
		return url;
	}
	public Margins getMargins() {
		return this.margins;
	}
	ArrayList<String> tagList;
	public ArrayList<String> getTagList() {
		return  tagList;
	}
	public void setTagList(ArrayList<String> tagList1) {
		this.tagList = tagList1;
	}




	/** True once the user left the open-account wait; TradeIntentService then handles the result itself. */
	public boolean cached;
}
