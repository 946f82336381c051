/*
 * Stores one bank card as Gson JSON under a single DaoUtil key. It also keeps a static in-memory
 * copy that all instances share. Saving fills both, removing clears both, and reading prefers the
 * memory copy before falling back to storage.
 */
package com.talvirex.workproject.controller.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.talvirex.workproject.modle.dao.DaoUtil;
import com.talvirex.workproject.modle.entity.javabeans.BankCard;

/**
 * 本地存储一组数据代表银行卡
 * 首选使用dao数据库
 */
public class BankCardsUtil {

    DaoUtil daoUtil;
    final String bankCardBean = "bankcard";
    /**
     * Static, so it is shared across instances for the life of the process. Only saveBankCard sets
     * it to a card.
     */
    private static BankCard bankCard = null;//缓存到内存中
    Context con;

    public BankCardsUtil(Context con) {
        this.con = con;
        daoUtil = new DaoUtil(con);
    }

    /**
     * 获取本地存储的bankcard
     * 先从内存中拿，再从dao中拿，再以null代替
     * @return
     */
    public BankCard getBankCard() throws Exception{
        if (bankCard == null) {
            String data = daoUtil.getString(bankCardBean, "");
            Log.i("ds", "read bankCard from dao");
            // An empty stored value or unparsable JSON returns null. A card read from storage is
            // returned without being cached in memory.
            if (data.equals("")) return null;
            else try {
                return new Gson().fromJson(data, BankCard.class);
            } catch (Exception e) {
                return null;
            }
        } else {
            Log.i("ds", "read bankCard from memory");
            return bankCard;
        }
    }

    /**
     * 将bankcard数据序列化，保存到本地
     * @param bankCard
     */
    public void saveBankCard(BankCard bankCard) {
        try {
            String data = new Gson().toJson(bankCard);
            daoUtil.saveData(bankCardBean, data);
            // The memory copy changes only after serialization and the save succeed. If either
            // throws, both copies stay as they were.
            BankCardsUtil.bankCard = bankCard;
        } catch (Exception e) {}
    }

    /**
     * 删除银行卡信息
     */
    public void removeBankCard() {
        daoUtil.deleteData(bankCardBean);
        bankCard = null;
    }

}
