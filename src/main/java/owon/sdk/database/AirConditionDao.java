/*
 * Loads all catalogue rows into memory once, in the constructor, and answers every query from that
 * list. getFactoryBeans joins getBrandList to getFactoryList, and once close empties the list,
 * each query returns an empty list.
 */
package owon.sdk.database;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.AirConditionFactoryBean;

/**
 * Read-only catalogue of air conditioner remote codes, read from assets/aircondition.csv: a
 * header line, then one "brand,remoteModel,code" row per line, grouped by brand.
 */
public class AirConditionDao {
    private static final String FILE = "aircondition.csv";
    private List<String[]> rows = new ArrayList<>();

    public AirConditionDao(Context context) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(FILE), "UTF-8"));
            // Reads and drops the header line.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                // Splits on every comma with no quoting, so a brand or model containing a comma
                // shifts the columns.
                rows.add(line.split(","));
            }
            reader.close();
        } catch (IOException e) {
            // On a read error, the rows read before it stay and the rest are lost.
            e.printStackTrace();
        }
    }

    // One entry per brand, carrying the code of its first remote model.
    public List<AirConditionFactoryBean> getFactoryBeans() {
        List<AirConditionFactoryBean> list = new ArrayList<>();
        for (String brand : getBrandList()) {
            // get(0) cannot fail: each brand came from a row, so its list has at least one entry.
            list.add(getFactoryList(brand).get(0));
        }
        return list;
    }

    public List<String> getBrandList() {
        List<String> list = new ArrayList<>();
        for (String[] row : rows) {
            if (!list.contains(row[0])) {
                list.add(row[0]);
            }
        }
        return list;
    }

    public List<AirConditionFactoryBean> getFactoryList(String brand) {
        List<AirConditionFactoryBean> list = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals(brand)) {
                AirConditionFactoryBean bean = new AirConditionFactoryBean();
                bean.setFactoryName(row[0]);
                bean.setRemoteModel(row[1]);
                bean.setCode(Integer.parseInt(row[2]));
                list.add(bean);
            }
        }
        return list;
    }

    public void close() {
        rows.clear();
    }
}
