/*
 * Plain holder for one entry's counts and price: FGLimitNum, FGMaxNum, HaveToBuyNum and selfBuyNum
 * are ints, Price is a float, and FGID and FGName are Strings. Nothing here relates the counts to
 * one another or enforces any limit.
 */
package com.melvano.wyEhome.entity;

public class DetailData {
private String FGID;
private int FGLimitNum;
private int selfBuyNum;
public int getSelfBuyNum() {
	return selfBuyNum;
}
public void setSelfBuyNum(int selfBuyNum) {
	this.selfBuyNum = selfBuyNum;
}
public int getFGLimitNum() {
	return FGLimitNum;
}
public void setFGLimitNum(int fGLimitNum) {
	FGLimitNum = fGLimitNum;
}
public String getFGID() {
	return FGID;
}
public void setFGID(String fGID) {
	FGID = fGID;
}
public String getFGName() {
	return FGName;
}
public void setFGName(String fGName) {
	FGName = fGName;
}
public int getFGMaxNum() {
	return FGMaxNum;
}
public void setFGMaxNum(int fGMaxNum) {
	FGMaxNum = fGMaxNum;
}
public float getPrice() {
	return Price;
}
public void setPrice(float price) {
	Price = price;
}
public int getHaveToBuyNum() {
	return HaveToBuyNum;
}
public void setHaveToBuyNum(int haveToBuyNum) {
	HaveToBuyNum = haveToBuyNum;
}
/**
 * Declared after the accessors that use them, which Java allows because field position does not
 * affect access from methods.
 */
private String FGName;
private int FGMaxNum;
/**
 * A float, so decimal prices may not be stored exactly.
 */
private float Price;
private int HaveToBuyNum;
}
