/*
 * Plain holder pairing an int id with an apn string; the fields are package-private and there are
 * no methods.
 */
package cn.valratia.util;

class Apn {
	int id;
	String apn;
}
