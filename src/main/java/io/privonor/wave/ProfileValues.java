package io.privonor.wave;

public interface ProfileValues {
  String getStringA();

  String getStringB();

  Integer getIntegerC();

  Long getLongD();

  String getStringE();

  String getStringF();

  int getIntG();

  String getStringH();

  Boolean getBooleanI();

  String getStringJ();

  Long getLongK();

  String getStringL();

  String getStringLowerA();

  String getStringLowerB();

  String getStringLowerC();

  Long getLongLowerD();

  String getStringLowerE();

  Long getLongLowerF();

  String getStringLowerG();

  Long getLongLowerH();

  Long getLongLowerI();

  int getIntLowerJ();

  String getStringLowerK();

  String getStringLowerL();

  String getStringLowerM();

  String getStringLowerN();

  String getStringLowerO();

  Boolean getBooleanLowerP();

  String getStringLowerQ();

  String getStringLowerR();

  Boolean getBooleanLowerS();

  Boolean getBooleanLowerT();

  String getStringLowerU();

  Double getDoubleV();

  String getStringLowerW();

  String getStringLowerX();

  String getStringLowerY();

  Long getLongLowerZ();
}
