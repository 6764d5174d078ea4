/*
 * Runs each ranking and activity query as one blocking round trip. RequestXmlBuilder makes the XML
 * body and HttpClient posts it to AppConstants.userServerUrl. The reply is then parsed into a DOM,
 * and its root element goes to a matching ActivityParser method that builds the result object.
 * Every public method follows this same order and uses the three helpers made in the constructor.
 * No exception is caught here: IO, parser setup and XML errors all reach the caller, and each
 * request body is logged before it is sent.
 */
package com.evnetra.htjy.android.service.xml;

import android.content.Context;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.active.ActiveStaticsData;
import com.evnetra.htjy.android.entity.active.ActiveStaticsReturnEntity;
import com.evnetra.htjy.android.entity.active.DeployResult;
import com.evnetra.htjy.android.entity.active.LoginResponse;
import com.evnetra.htjy.android.entity.active.PersonalPoint;
import com.evnetra.htjy.android.entity.active.RankList;
import com.evnetra.htjy.android.entity.active.UserCount;
import com.evnetra.htjy.android.net.http.HttpClient;
import com.evnetra.htjy.android.parser.news.ActivityParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class RankDataService {

    /**
     * These helpers are made once per service and reused by every query; the builder needs the
     * context to reach application data and the stored token.
     */
    Context context;
    RequestXmlBuilder requestBuilder;
    HttpClient httpClient;
    ActivityParser responseParser;

    public RankDataService(Context context) {
        this.context = context;
        this.requestBuilder = new RequestXmlBuilder(context);
        this.httpClient = new HttpClient();
        this.responseParser = new ActivityParser();
    }

    /**
     * Parses the whole reply with a new default DocumentBuilderFactory, which is not namespace
     * aware, and returns only the root element. An empty or malformed body throws SAXException to
     * the caller, and the stream is not closed here.
     */
    private Element parseDocument(InputStream istream) throws IOException,
            ParserConfigurationException, SAXException {
        DocumentBuilder builder;
        Document document;
        Element root;
        DocumentBuilderFactory factory;
        factory = DocumentBuilderFactory.newInstance();
        builder = factory.newDocumentBuilder();
        document = builder.parse(istream);
        root = document.getDocumentElement();
        return root;
    }

    /**
     * Fetches the start time; the reply is read by parseLogin, so it comes back as a
     * LoginResponse.
     */
    public LoginResponse selectStartTime() throws IOException, ParserConfigurationException, SAXException {
        String requestData = requestBuilder.buildStartTimeRequest();
        PriceLog.info("selectStartTime...requestData = " + requestData);

        // getBytes uses the platform default charset, which on Android is UTF-8 and so matches the
        // encoding the builder declares.
        InputStream inputStream = httpClient.post(requestData.getBytes(), AppConstants.userServerUrl);
        Element root = parseDocument(inputStream);
        LoginResponse response = responseParser.parseLogin(root);

        return response;
    }

    /**
     * rankType is sent as TYPE and is also handed to parseRanks along with the root. A null
     * rankTime is replaced by today's date inside the builder.
     */
    public RankList selectRank(int rankType, int count, String rankTime) throws
            IOException, ParserConfigurationException, SAXException {
        String requestData = requestBuilder.buildRankRequest(rankType, count, rankTime);
        PriceLog.info("selectRank...requestData = " + requestData);
        InputStream inputStream = httpClient.post(requestData.getBytes(), AppConstants.userServerUrl);
        Element root = parseDocument(inputStream);
        RankList list = responseParser.parseRanks(root, rankType);

        return list;
    }

    /**
     * A null rankTime becomes today's date in the builder; count is sent as COUNT and account as
     * ACCOUNT.
     */
    public PersonalPoint selectPersonalPoint(String account, int count, String rankTime) throws
            IOException, ParserConfigurationException, SAXException {
        String requestData = requestBuilder.buildPersonalPointRequest(account, count, rankTime);
        PriceLog.info("selectPersonalPoint...requestData = " + requestData);

        InputStream inputStream = httpClient.post(requestData.getBytes(), AppConstants.userServerUrl);
        Element root = parseDocument(inputStream);
        PersonalPoint point = responseParser.parsePoints(root);

        return point;
    }

    /**
     * Unlike the select calls, rankTime gets no default in the builder, so callers must pass the
     * date string themselves. The reply is read by parsePoint, not parsePoints.
     */
    public DeployResult deployPersonalPoint(String account, String rankTime) throws
            IOException, ParserConfigurationException, SAXException {
        String requestData = requestBuilder.buildDeployPointRequest(account, rankTime);
        PriceLog.info("deployPersonalPoint...requestData = " + requestData);

        InputStream inputStream = httpClient.post(requestData.getBytes(), AppConstants.userServerUrl);
        Element root = parseDocument(inputStream);
        DeployResult result = responseParser.parsePoint(root);

        return result;
    }

    /**
     * Sends only FUNC, the exchange code and the token; parseUserCount reads the reply.
     */
    public UserCount selectUserCount() throws IOException, ParserConfigurationException,
            SAXException {
        String requestData = requestBuilder.buildUserCountRequest();
        PriceLog.info("selectUserCount...requestData = " + requestData);

        InputStream inputStream = httpClient.post(requestData.getBytes(), AppConstants.userServerUrl);
        Element root = parseDocument(inputStream);
        UserCount userCount = responseParser.parseUserCount(root);

        return userCount;
    }

    /**
     * Sends ACCOUNT with the exchange code; parseActiveDays turns the reply into an
     * ActiveStaticsReturnEntity.
     */
    public ActiveStaticsReturnEntity selectActiveStatics(String account) throws IOException,
            ParserConfigurationException, SAXException {
        String requestData = requestBuilder.buildActiveStaticsRequest(account);
        PriceLog.info("selectActiveStatics...requestData = " + requestData);

        InputStream inputStream = httpClient.post(requestData.getBytes(), AppConstants.userServerUrl);
        Element root = parseDocument(inputStream);
        ActiveStaticsReturnEntity activeDays = responseParser.parseActiveDays(root);

        return activeDays;
    }

    /**
     * Uses the same request shape as selectActiveStatics with a different FUNC; parseMedals reads
     * the reply into ActiveStaticsData.
     */
    public ActiveStaticsData selectClearanceStatics(String account) throws IOException,
            ParserConfigurationException, SAXException {
        String requestData = requestBuilder.buildClearanceStaticsRequest(account);
        PriceLog.info("selectClearanceStatics...requestData = " + requestData);

        InputStream inputStream = httpClient.post(requestData.getBytes(), AppConstants.userServerUrl);
        Element root = parseDocument(inputStream);
        ActiveStaticsData medals = responseParser.parseMedals(root);

        return medals;
    }
}
