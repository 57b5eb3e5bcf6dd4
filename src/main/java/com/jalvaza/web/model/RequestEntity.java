/*
 * Describes one outgoing HTTP request: target URL, body bytes, context, method (POST unless
 * changed), a type code and headers. buildUrl chooses a base URL from AppConfig or a literal
 * string by type code and appends a query built from DeviceInfo. Most cases then add
 * AppConfig.vtSuffix, while some add a fixed vt or name parameter instead. The finished URL, and
 * the body if one is already set, are printed to standard output.
 */
package com.jalvaza.web.model;

import android.content.Context;

import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.DeviceInfo;

public class RequestEntity {

	public String url;

	public byte[] requestData;

	public Context context;

	public String method = "POST";

	// 对发送请求 根据不同类型在模型拼请求时区分不同的应用场景
	public int requestType = -1;

	public HashMap headers;

	public final void buildUrl(int type) {
		// Stored before the switch, so even a code with no case is recorded; the field holds -1
		// until buildUrl first runs.
		this.requestType = type;
		// Read from DeviceInfo at call time: channel id c, IMEI i and version v give
		// channelId=c&imei=i&version=v. None of the values is URL-encoded.
		String params = "channelId=" + DeviceInfo.channelId + "&imei="
				+ DeviceInfo.imei + "&version=" + DeviceInfo.version;
		// 根据请求类型拼接请求地址
		switch (type) {
		case 1:
			// The base string is joined straight to params; no separator is added here, so the
			// base must supply its own.
			this.url = AppConfig.appCatalogUrl + params + AppConfig.vtSuffix;
			break;
		case 2:
			this.url = AppConfig.appCatalogIndexUrl + params + AppConfig.vtSuffix;
			break;
		case 3:
			this.url = AppConfig.recommendListUrl + params + AppConfig.vtSuffix;
			break;
		case 5:
			this.url = AppConfig.newsPageUrl + params + AppConfig.vtSuffix;
			break;
		case 7:
			this.url = AppConfig.moreNewsUrl + params + AppConfig.vtSuffix;
			break;
		case 8:
			this.url = AppConfig.autoClassUrl + params + AppConfig.vtSuffix;
			break;
		case 9:
			this.url = AppConfig.classMoreUrl + params + AppConfig.vtSuffix;
			break;
		case 11:
			this.url = AppConfig.sinaClickUrl + params + AppConfig.vtSuffix;
			break;
		case 12:
			this.url = AppConfig.teamworkClickUrl + params + AppConfig.vtSuffix;
			break;
		case 13:
			this.url = AppConfig.teamworkPartnerUrl + params + AppConfig.vtSuffix;
			break;
		case 15:
			this.url = AppConfig.silentUrl + params + AppConfig.vtSuffix;
			break;
		case 16:
			this.url = AppConfig.newsListUrl + params + AppConfig.vtSuffix;
			break;
		// Types 17, 19 and 36 all build the same homeLinksUrl request.
		case 17:
			this.url = AppConfig.homeLinksUrl + params + AppConfig.vtSuffix;
			break;
		case 18:
			this.url = AppConfig.adverListUrl + params + AppConfig.vtSuffix;
			break;
		case 19:
			this.url = AppConfig.homeLinksUrl + params + AppConfig.vtSuffix;
			break;
		case 20:
			this.url = AppConfig.appUpdateListUrl + params + AppConfig.vtSuffix;
			break;
		case 23:
			// Types 23 and 25 put rt=1& before params and end with vtSuffix, on appClickUrl and
			// appLogUrl respectively.
			this.url = AppConfig.appClickUrl + "rt=1&" + params
					+ AppConfig.vtSuffix;
			break;
		case 25:
			this.url = AppConfig.appLogUrl + "rt=1&" + params
					+ AppConfig.vtSuffix;
			break;
		case 26:
			// Type 26 yields appLogUrl + rt=0& + params + &vt=2. Types 27 to 30 differ only in vt
			// 3 to 6, and 31 to 35 repeat the same pattern on appClickUrl.
			this.url = AppConfig.appLogUrl + "rt=0&" + params + "&vt=2";
			break;
		case 27:
			this.url = AppConfig.appLogUrl + "rt=0&" + params + "&vt=3";
			break;
		case 28:
			this.url = AppConfig.appLogUrl + "rt=0&" + params + "&vt=4";
			break;
		case 29:
			this.url = AppConfig.appLogUrl + "rt=0&" + params + "&vt=5";
			break;
		case 30:
			this.url = AppConfig.appLogUrl + "rt=0&" + params + "&vt=6";
			break;
		case 31:
			this.url = AppConfig.appClickUrl + "rt=0&" + params + "&vt=2";
			break;
		case 32:
			this.url = AppConfig.appClickUrl + "rt=0&" + params + "&vt=3";
			break;
		case 33:
			this.url = AppConfig.appClickUrl + "rt=0&" + params + "&vt=4";
			break;
		case 34:
			this.url = AppConfig.appClickUrl + "rt=0&" + params + "&vt=5";
			break;
		case 35:
			this.url = AppConfig.appClickUrl + "rt=0&" + params + "&vt=6";
			break;
		case 36:
			this.url = AppConfig.homeLinksUrl + params + AppConfig.vtSuffix;
			break;
		case 37:
			this.url = AppConfig.EXTENDED_RANK_URL + params + AppConfig.vtSuffix;
			break;
		case 38:
			this.url = AppConfig.gameListUrl + params + AppConfig.vtSuffix;
			break;
		case 39:
			this.url = AppConfig.appListUrl + params + AppConfig.vtSuffix;
			break;
		// From 201 on, most cases use EXTENDED_GAMES_URL with a name parameter instead of
		// vtSuffix; 202 and 213 both produce the newlist URL.
		case 201:
			this.url = AppConfig.EXTENDED_GAMES_URL + params + "&name=mustlist";
			break;
		case 202:
			this.url = AppConfig.EXTENDED_GAMES_URL + params + "&name=newlist";
			break;
		case 203:
			this.url = AppConfig.EXTENDED_GAMES_URL + params + "&name=bestlist";
			break;
		case 204:
			this.url = AppConfig.EXTENDED_GAMES_URL + params
					+ "&name=risinglist";
			break;
		case 205:
			this.url = AppConfig.EXTENDED_GAMES_URL + params + "&name=toplist";
			break;
		case 206:
			this.url = AppConfig.appCatalogUrl + params + AppConfig.vtSuffix;
			break;
		case 207:
			this.url = AppConfig.EXTENDED_GAMES_URL + params
					+ "&name=appcatalog";
			break;
		/** 分类自动化 */
		case 210:
			// Here vid comes first: categoryAutoUrl + vid=AppConstants.vid + & + params, with no
			// suffix at all.
			this.url = AppConfig.categoryAutoUrl + "vid="
					+ AppConstants.vid + "&" + params;
			break;
		case 211:
			this.url = AppConfig.EXTENDED_GAMES_URL + params + "&name=uplist";
			break;
		case 212:
			this.url = AppConfig.EXTENDED_GAMES_URL + params + "&name=hotlist";
			break;
		case 213:
			this.url = AppConfig.EXTENDED_GAMES_URL + params + "&name=newlist";
			break;
		case 1020:
			this.url = AppConfig.softDetailUrl + "rt=1&" + params
					+ AppConfig.vtSuffix;
			break;
		case 1021:
			this.url = AppConfig.gameDetailUrl + "rt=1&" + params
					+ AppConfig.vtSuffix;
			break;
		case 1022:
			this.url = AppConfig.appDetailUrl + params + AppConfig.vtSuffix;
			break;
		case 2200:
			// Types 2200 to 2209 use literal base strings instead of AppConfig. 2203 and 2206
			// build the same hot URL, and only 2208 and 2209 append vtSuffix.
			this.url = "http://games.example/client/v2/topiclist?" + params;
			break;
		case 2201:
			this.url = "http://games.example/client/v2/topiclistsingle?"
					+ params;
			break;
		case 2202:
			this.url = "http://games.example/client/v2/new?" + params;
			break;
		case 2203:
			this.url = "http://games.example/client/v2/hot?" + params;
			break;
		case 2204:
			this.url = "http://games.example/client/v2/catlist?" + params;
			break;
		case 2205:
			this.url = "http://games.example/client/v2/catapps?" + params;
			break;
		case 2206:
			this.url = "http://games.example/client/v2/hot?" + params;
			break;
		case 2207:
			this.url = "http://games.example/client/v2/topicapps?" + params;
			break;
		case 2208:
			this.url = "http://apitest.example/dh3g/default/index?name=gamesitelist&"
					+ params + AppConfig.vtSuffix;
			break;
		case 2209:
			this.url = "http://games.example/client/v2/topnews?" + params
					+ AppConfig.vtSuffix;
			break;
		case 20001:
			this.url = AppConfig.newsColumnUrl + params + AppConfig.vtSuffix;
			break;
		case 20002:
			this.url = AppConfig.newsItemUrl + params + AppConfig.vtSuffix;
			break;
		case 20003:
			// The only case that appends AppConfig.categoryParam, placed after vtSuffix.
			this.url = AppConfig.newsBodyUrl + params + AppConfig.vtSuffix
					+ AppConfig.categoryParam;
			break;
		// Codes with no case, such as 4, 6, 10 or 14, leave url unchanged: null on a fresh entity,
		// or the URL from an earlier buildUrl call.
		default:
			break;
		}

		System.out.println("requesturl = " + this.url);
		// The body is printed only if requestData was assigned before buildUrl, and it is decoded
		// with the platform default charset.
		if (requestData != null) {
			System.out.println("requestData = " + (new String(requestData)));
		}
	}
}
