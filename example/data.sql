INSERT INTO t_md_forexquote VALUES (1, 'USD/CNY', TIMESTAMP '2026-01-02 09:00:00', 7.10, 7.20, 7.15),
    (1, 'USD/CNY', TIMESTAMP '2026-01-05 09:00:00', 7.00, 7.10, 7.05);
INSERT INTO t_md_pricerule VALUES (10, 1);
INSERT INTO t_md_priceruleentry VALUES (10, 100, 'DISCOUNT', 1000);
INSERT INTO t_md_yieldcurvedf VALUES (1000, DATE '2026-07-01', 0.99), (1000, DATE '2027-01-01', 0.98);
INSERT INTO t_md_index VALUES ('SHIBOR3M', 'MIDDLE', DATE '2026-01-02', 1.55), ('SHIBOR3M', 'MIDDLE', DATE '2026-01-05', 1.60),
    ('SHIBOR3M', 'BUY', DATE '2026-01-05', 1.58);
INSERT INTO t_md_referrate VALUES ('LPR1Y', DATE '2026-01-02', 3.00), ('LPR1Y', DATE '2026-02-20', 2.90);
INSERT INTO t_tbp_simulator VALUES ('unit_test', 'kd.tmc.md.service.unit.MarketUnitTestSimulator');
